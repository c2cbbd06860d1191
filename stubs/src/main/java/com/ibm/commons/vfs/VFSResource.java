// Stand-in for IBM Commons: a file or folder of a virtual file system, by its path; the
// implementation answers the do* methods.
package com.ibm.commons.vfs;

import java.io.File;

public abstract class VFSResource {

	private final VFS vfs;
	private final String path;

	protected VFSResource(VFS vfs, String path) {
		this.vfs = vfs;
		this.path = path;
	}

	public VFS getVFS() {
		return vfs;
	}

	public String getPath() {
		return path;
	}

	public boolean exists() throws VFSException {
		return doExists();
	}

	public abstract Object getPeer();

	protected abstract File doGetSystemFile();
	protected abstract boolean doExists() throws VFSException;
	protected abstract boolean doIsReadOnly() throws VFSException;
	protected abstract long doGetLastModificationDate() throws VFSException;
}
