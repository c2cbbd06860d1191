package com.ibm.designer.domino.napi;

/**
 * An open database of the Notes API.
 */
public class NotesDatabase {
}
