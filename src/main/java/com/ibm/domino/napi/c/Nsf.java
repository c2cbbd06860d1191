/*
 * Native database calls. NSFDbOpen returns the long handle that NSFDbClose later takes, and a
 * third call locates a replica by replica ID and server.
 */
package com.ibm.domino.napi.c;

import com.ibm.domino.napi.NException;

/**
 * Database functions
 */
public class Nsf {

	public static final native long NSFDbOpen(String path) throws NException;

	public static final native void NSFDbClose(long hDb) throws NException;

	public static final native String NSFDbLocateByReplicatIDExtended(String replicaId, String serverName) throws NException;
}
