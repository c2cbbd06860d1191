/*
 * Static helpers that open the credential store database and create or read notes whose items are
 * bulk-encrypted through the native credential store API. Callers get the Database from
 * getCredStoreDB and pass it to the create, decrypt or compare methods. Each of these opens a
 * native note handle from the database handle, works on it, and closes it in a finally block.
 * Every native NException is rethrown as a NotesException with the same error code, localized
 * message and cause, so callers handle only the Notes exception type.
 */
package com.ibm.xsp.model.domino;

import com.ibm.crypto.provider.SHA1PRNG;
import com.ibm.domino.napi.NException;
import com.ibm.domino.napi.c.BackendBridge;
import com.ibm.domino.napi.c.NotesCredentialStore;
import com.ibm.domino.napi.c.NsfNote;

import java.util.Map;
import java.util.logging.Logger;

import lotus.domino.Database;
import lotus.domino.NotesException;
import lotus.domino.Session;

public class CredStoreUtil {
	private static final String CLASSNAME = CredStoreUtil.class.getName();
	private static final Logger logger = Logger.getLogger(CLASSNAME);
	
	/**
	 * Shortcut for the four-argument form with null server, null path and type 0.
	 */
	public static Database getCredStoreDB(Session session) throws NotesException {
		return getCredStoreDB(session, null, null, 0);
	}
	public static Database getCredStoreDB(Session session, String serverName, String dbPath, int type) throws NotesException {
		try {
			String methodSig = "getCredStoreDB"; //$NON-NLS-1$
			logger.entering(CLASSNAME, methodSig);
			// The native call turns server, path and type into the store database name, and the
			// session then opens that name with a null server argument.
			Database db=session.getDatabase(null, NotesCredentialStore.getCredentialStoreName(serverName,dbPath,type));
			logger.exiting(CLASSNAME, methodSig);
			return db;	
		} catch (NException exNB) {
			throw new NotesException(exNB.getErrorCode(),exNB.getLocalizedMessage(),exNB);
		}
	}
	
	/**
	 * Delegates with null server and path and keeps the caller's key name.
	 */
	public static String createDocWithEncryption(Database db, String encFieldName, byte[] encFieldValue, String key) throws NotesException {
		return createDocWithEncryption(db, null, null, encFieldName, encFieldValue, key);
	}
	/**
	 * Passes the item name $EncryptedBulkKey as the key, the same key the map-based overload uses
	 * for every encrypted field.
	 */
	public static String createDocWithEncryption(Database db, String serverName, String dbPath, String encFieldName, byte[] encFieldValue) throws NotesException {
		return createDocWithEncryption(db,serverName,dbPath,encFieldName,encFieldValue,"$EncryptedBulkKey"); //$NON-NLS-1$
	}
	public static String createDocWithEncryption(Database db, String serverName, String dbPath, String encFieldName, byte[] encFieldValue, String key) throws NotesException {
		try {
			// Creates a new unsaved note, and the finally block below must close its handle on
			// every path.
			long hnote = NsfNote.NSFNoteCreate(BackendBridge.getDatabaseHandleRO(db));
			try {
				NotesCredentialStore.bulkEncryptField(hnote, serverName, dbPath, encFieldName, encFieldValue, key);
				// Saves the note with no update flags. The UNID is read only after the save, so a
				// failed save throws before any id is returned.
				NsfNote.NSFNoteUpdateExtended(hnote,0);
				String id = NsfNote.NSFNoteGetInfoUNID(hnote);
				return id;			
			} finally {
				NsfNote.NSFNoteClose(hnote);
			}
		} catch (NException exNB) {
			throw new NotesException(exNB.getErrorCode(),exNB.getLocalizedMessage(),exNB);
		}
	}	
	
	/**
	 * Both maps must be non-null. Plain fields are written as text items first, then each
	 * encFields value is encrypted into its own item, and the note is saved once at the end.
	 */
	public static String createDocWithEncryption(Database db, String serverName, String dbPath, Map<String,String> fields, Map<String,String> encFields) throws NotesException {
		try {
			String methodSig = "createDocWithEncryption"; //$NON-NLS-1$
			logger.entering(CLASSNAME, methodSig);
			long hnote = NsfNote.NSFNoteCreate(BackendBridge.getDatabaseHandleRO(db));
			String id;
			try {
				for(String key : fields.keySet()){
					NsfNote.NSFItemSetText(hnote, key, fields.get(key));
				}
				for(String key : encFields.keySet()){
					// The string is turned into bytes with the platform default charset before
					// encryption, and decryptItemInDoc later returns those bytes.
					NotesCredentialStore.bulkEncryptField(hnote, serverName, dbPath, key, encFields.get(key).getBytes(), "$EncryptedBulkKey"); //$NON-NLS-1$
				}
				NsfNote.NSFNoteUpdateExtended(hnote,0);
				id = NsfNote.NSFNoteGetInfoUNID(hnote);
			} finally {
				// Runs before the exiting trace, so the handle is released even when encryption or
				// saving throws.
				NsfNote.NSFNoteClose(hnote);
			}
			logger.exiting(CLASSNAME, methodSig);
			return id;			
		} catch (NException exNB) {
			throw new NotesException(exNB.getErrorCode(),exNB.getLocalizedMessage(),exNB);
		}
	}
	
	/**
	 * Opens the note by its UNID, decrypts the named item and returns the raw bytes, leaving
	 * decoding to the caller.
	 */
	public static byte[] decryptItemInDoc(Database db, String serverName, String dbPath, String docId, String encItemName) throws NotesException {
		try {
			String methodSig = "decryptItemInDoc"; //$NON-NLS-1$
			logger.entering(CLASSNAME, methodSig);
			long hnote = NsfNote.NSFOpenNoteByUnidNC(BackendBridge.getDatabaseHandleRO(db), docId, 0);
			byte[] value;
			try {
				value = NotesCredentialStore.bulkDecryptField(hnote, encItemName);		
			} finally {
				NsfNote.NSFNoteClose(hnote);
			}
			logger.exiting(CLASSNAME, methodSig);
			return value;
		} catch (NException exNB) {
			throw new NotesException(exNB.getErrorCode(),exNB.getLocalizedMessage(),exNB);
		}
	}
	
	/**
	 * A new provider instance is built on each call, so no generator state is kept between calls,
	 * and the result is whatever engineGenerateSeed returns.
	 */
	public static byte[] createHash(){
		// 40 bytes of random seed material
		SHA1PRNG sha1 = new SHA1PRNG();
        return sha1.engineGenerateSeed(40);	
	}
	
	/**
	 * Decrypts the item as decryptItemInDoc does, decodes the bytes with the platform default
	 * charset and compares them with String.equals, so a null unencryptedVal gives false.
	 */
	public static boolean isEqualToEncrypted(Database db, String serverName, String dbPath, String unencryptedVal, String docId, String encItemName) throws NotesException {
		try {
			String methodSig = "isEqualToEncrypted"; //$NON-NLS-1$
			logger.entering(CLASSNAME, methodSig);
			boolean isEqual = false;
			long hnote = NsfNote.NSFOpenNoteByUnidNC(BackendBridge.getDatabaseHandleRO(db), docId, 0);
			byte[] valueFromChallenge;
			try {
				valueFromChallenge =  NotesCredentialStore.bulkDecryptField(hnote, encItemName);		
			} finally {
				NsfNote.NSFNoteClose(hnote);
			}
			String challengeStr = new String(valueFromChallenge);
			
			if(challengeStr.equals(unencryptedVal))
				isEqual = true;
			logger.exiting(CLASSNAME, methodSig);
			return isEqual;
		} catch (NException exNB) {
			throw new NotesException(exNB.getErrorCode(),exNB.getLocalizedMessage(),exNB);
		}
	}
}
