package com.ibm.xsp.model.domino.wrapped;

import com.ibm.xsp.FacesExceptionEx;

import lotus.domino.NotesException;
import lotus.domino.ViewEntry;

/**
 * The XPages side of a view entry: a row of a view data model.
 */
public class DominoViewEntry {

    /**
     * Kept as given. getNoteID reads it on each call.
     */
    private final ViewEntry entry;

    public DominoViewEntry(ViewEntry entry) {
        this.entry = entry;
    }

    /**
     * Wraps NotesException as FacesExceptionEx, which is unchecked, so the id can be read from a
     * page expression.
     */
    public String getNoteID() {
        try {
            return entry.getNoteID();
        } catch (NotesException e) {
            throw new FacesExceptionEx(e);
        }
    }
}
