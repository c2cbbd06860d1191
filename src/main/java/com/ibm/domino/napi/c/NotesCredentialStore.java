/*
 * Native credential-store calls that name the store's database, send a request to a remote store,
 * and encrypt or decrypt one field of a note with a named bulk key. Each failure raises
 * NException.
 */
package com.ibm.domino.napi.c;

import com.ibm.domino.napi.NException;

/**
 * Credential store: its database, and the fields of its notes encrypted with a bulk key
 */
public class NotesCredentialStore {

	public static final native String getCredentialStoreName(String serverName, String dbPath, int type) throws NException;

	public static final native Object credStoreRemoteRequest(String serverName, String applicationTag, String serviceTag, int flags,
			int request, Object arg1, int arg2, Object arg3, Object arg4, int arg5, int arg6, Object arg7) throws NException;

	public static final native void bulkEncryptField(long hNote, String serverName, String dbPath, String fieldName, byte[] value,
			String keyName) throws NException;

	public static final native byte[] bulkDecryptField(long hNote, String fieldName) throws NException;
}
