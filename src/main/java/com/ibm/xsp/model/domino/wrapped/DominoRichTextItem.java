package com.ibm.xsp.model.domino.wrapped;

/**
 * A rich text item of a wrapped document, by name.
 */
public class DominoRichTextItem {

    /**
     * The document the item belongs to. The item's name is resolved against it.
     */
    private final DominoDocument parent;
    private final String name;

    public DominoRichTextItem(DominoDocument parent, String name) {
        this.parent = parent;
        this.name = name;
    }

    public DominoDocument getParent() {
        return parent;
    }

    public String getName() {
        return name;
    }
}
