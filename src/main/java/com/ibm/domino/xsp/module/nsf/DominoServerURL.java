package com.ibm.domino.xsp.module.nsf;

/**
 * The xspnsf URL handler of the Domino server.
 */
public class DominoServerURL extends NotesURL {

    /**
     * One shared instance; NSFService installs it as the xspnsf handler on Domino.
     */
    private static final DominoServerURL instance = new DominoServerURL();

    public static DominoServerURL getInstance() {
        return instance;
    }
}
