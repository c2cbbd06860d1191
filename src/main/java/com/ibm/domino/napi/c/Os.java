/*
 * Declares static native bindings to the operating-system layer: memory allocation with locking,
 * the current time and time zone, standard directories, environment settings, network paths, log
 * files and console output, plus size limits. The private constructor prevents instances, so no
 * state lives on the Java side. Results come back either as return values or through IntRef,
 * StringRef and TIMEDATE objects that the caller creates and passes in. Most methods declare
 * NException for native failures.
 */
package com.ibm.domino.napi.c;

import com.ibm.domino.napi.NException;
import com.ibm.domino.napi.c.ref.IntRef;
import com.ibm.domino.napi.c.ref.StringRef;
import com.ibm.domino.napi.c.struct.TIMEDATE;

/**
 * Operating system interface
 */
public class Os
{
	private Os()
	{
	}

	/**
	 * Each lock call has an unlock partner taking the same kind of argument: OSLock with OSUnlock,
	 * OSLockBlock with OSUnlockBlock, OSLockObject with OSUnlockObject, and OSMemoryLock with
	 * OSMemoryUnlock.
	 */
	public static final native long OSLock(long halloc) throws NException;

    public static final native long OSLockBlock(long halloc) throws NException;

    public static final native long OSLockObject(long handle) throws NException;
	
	public static final native boolean OSUnlock(long halloc) throws NException;
	
    public static final native boolean OSUnlockBlock(long halloc) throws NException;

    public static final native boolean OSUnlockObject(long handle) throws NException;
    
    public static final native long OSMemAlloc(short clear, int size) throws NException;
    
    public static final native void OSMemFree(long hmem) throws NException;
    
    public static final native int OSMemGetSize(long hmem) throws NException;
    
    public static final native void OSMemRealloc(long hmem, int size) throws NException;

    public static final native long OSMemoryAllocate(int flags, int size) throws NException;

    public static final native void OSMemoryFree(long handle) throws NException;

    public static final native int OSMemoryGetSize(long handle) throws NException;

    public static final native long OSMemoryLock(long handle) throws NException;

    public static final native void OSMemoryReallocate(long handle, int size) throws NException;

    public static final native boolean OSMemoryUnlock(long handle) throws NException;

    public static final native void OSCurrentTIMEDATE(TIMEDATE timedate) throws NException;
    
    /**
     * Both offsets are written into the IntRef holders, so the caller creates them before the call
     * and reads them afterwards.
     */
    public static final native void OSCurrentTimeZone(IntRef zoneOffset, IntRef daylightOffset) throws NException;
    
    public static final native String OSGetDataDirectory();
    
    public static final native String OSGetExecutableDirectory();
    
    public static final native String OSGetSharedDataDirectory();
    
    public static final native String OSGetSystemTempDirectory();
    
    public static final native String OSCreateLogFile(String topic, String logDir, String logName, boolean overwrite) throws NException;
    
    public static final native int OSGetEnvironmentInt(String variable) throws NException;
    
    public static final native long OSGetEnvironmentLong(String variable) throws NException;
    
    public static final native String OSGetEnvironmentString(String variable) throws NException;
    
    public static final native void OSSetEnvironmentInt(String variable, int value) throws NException;
    
    public static final native void OSSetEnvironmentVariable(String variable, String value) throws NException;
    
    public static final native String OSPathNetConstruct(String drivePort, String server, String pathName) throws NException;
    
    /**
     * The parsed pieces come back only through the three StringRef holders, since the method
     * returns void.
     */
    public static final native void OSPathNetParse(String fullPath, StringRef envVar, StringRef network, StringRef canonical) throws NException;
    
    public static final native void OSConsoleWrite(String text);

	// Maximum items in one buffer
	public static final int MAXWORD = 0xffff;

	// Max. file path length
	public static final int MAXPATH = 256;

	// Max. segment size
	public static final int MAXONESEGSIZE = 65406;
}
