// Stand-in for the Domino C library: the credential store calls behind com.ibm.domino.napi.c.NotesCredentialStore.
package standin.capi;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import com.ibm.domino.napi.NException;

import lotus.domino.local.DataStore;

/**
 * Java side of the native methods of {@link com.ibm.domino.napi.c.NotesCredentialStore}.
 * The credential store of every server is the database IBM_CredStore/credstore.nsf of the data directory.
 * A field is encrypted with AES/GCM under the note's bulk key, kept Base64 in the key item the caller
 * names (in the clear: the stand-in has no server ID to encrypt it with); the field holds the text
 * "keyItem:Base64(iv + ciphertext)".
 */
public class NotesCredentialStore {

	public static final String CREDSTORE_DB = "IBM_CredStore/credstore.nsf"; //$NON-NLS-1$

	// Request of credStoreRemoteRequest: the name of the server's credential store
	public static final int REQUEST_STORE_NAME = 1;

	private static final SecureRandom random = new SecureRandom();

	public static String getCredentialStoreName(String serverName, String dbPath, int type) throws NException {
		return Nsf.locate(CREDSTORE_DB);
	}

	public static Object credStoreRemoteRequest(String serverName, String applicationTag, String serviceTag, int flags,
			int request, Object arg1, int arg2, Object arg3, Object arg4, int arg5, int arg6, Object arg7) throws NException {
		if(request!=REQUEST_STORE_NAME) {
			throw new NException(Handles.ERR_UNSUPPORTED, "Unsupported credential store request " + request); //$NON-NLS-1$
		}
		return serverName + "!!" + getCredentialStoreName(serverName, null, 0); //$NON-NLS-1$
	}

	public static void bulkEncryptField(long hNote, String serverName, String dbPath, String fieldName, byte[] value,
			String keyName) throws NException {
		NsfNote.Note note = Handles.get(hNote, NsfNote.Note.class);
		try {
			if(DataStore.first(note.items, keyName)==null) {
				note.items.put(keyName, NsfNote.text(Base64.getEncoder().encodeToString(KeyGenerator.getInstance("AES").generateKey().getEncoded()))); //$NON-NLS-1$
			}
			byte[] iv = new byte[12];
			random.nextBytes(iv);
			byte[] sealed = cipher(note, keyName, Cipher.ENCRYPT_MODE, iv).doFinal(value);
			byte[] data = ByteBuffer.allocate(iv.length + sealed.length).put(iv).put(sealed).array();
			note.items.put(fieldName, NsfNote.text(keyName + ":" + Base64.getEncoder().encodeToString(data))); //$NON-NLS-1$
		} catch(GeneralSecurityException e) {
			throw new NException(e, e.getMessage(), null);
		}
	}

	public static byte[] bulkDecryptField(long hNote, String fieldName) throws NException {
		NsfNote.Note note = Handles.get(hNote, NsfNote.Note.class);
		String field = DataStore.first(note.items, fieldName);
		if(field==null || field.lastIndexOf(':')<0) {
			throw new NException(Handles.ERR_NOT_FOUND, "No encrypted field " + fieldName); //$NON-NLS-1$
		}
		byte[] data = Base64.getDecoder().decode(field.substring(field.lastIndexOf(':') + 1));
		try {
			return cipher(note, field.substring(0, field.lastIndexOf(':')), Cipher.DECRYPT_MODE, data).doFinal(data, 12, data.length - 12);
		} catch(GeneralSecurityException e) {
			throw new NException(e, e.getMessage(), null);
		}
	}

	private static Cipher cipher(NsfNote.Note note, String keyName, int mode, byte[] iv) throws GeneralSecurityException, NException {
		String key = DataStore.first(note.items, keyName);
		if(key==null) {
			throw new NException(Handles.ERR_NOT_FOUND, "No bulk key " + keyName); //$NON-NLS-1$
		}
		Cipher c = Cipher.getInstance("AES/GCM/NoPadding"); //$NON-NLS-1$
		c.init(mode, new SecretKeySpec(Base64.getDecoder().decode(key), "AES"), new GCMParameterSpec(128, iv, 0, 12)); //$NON-NLS-1$
		return c;
	}
}
