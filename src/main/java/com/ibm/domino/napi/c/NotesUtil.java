/*
 * Native conversion of a Domino server name to a DNS name.
 */
package com.ibm.domino.napi.c;

import com.ibm.domino.napi.NException;

/**
 * Name utilities
 */
public class NotesUtil {

	public static final native String dominoServerNameToDNSName(String serverName) throws NException;
}
