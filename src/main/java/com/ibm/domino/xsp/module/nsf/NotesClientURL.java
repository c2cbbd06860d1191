package com.ibm.domino.xsp.module.nsf;

/**
 * The xspnsf URL handler of the Notes client.
 */
public class NotesClientURL extends NotesURL {

    /**
     * One shared handler, created when the class is initialized.
     */
    private static final NotesClientURL instance = new NotesClientURL();

    public static NotesClientURL getInstance() {
        return instance;
    }
}
