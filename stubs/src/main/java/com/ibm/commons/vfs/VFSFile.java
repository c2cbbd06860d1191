// Stand-in for IBM Commons: a file of a virtual file system.
package com.ibm.commons.vfs;

import java.io.InputStream;
import java.io.OutputStream;

public abstract class VFSFile extends VFSResource {

	protected VFSFile(VFS vfs, String path) {
		super(vfs, path);
	}

	public InputStream getInputStream() throws VFSException {
		return doGetInputStream();
	}

	protected abstract InputStream doGetInputStream() throws VFSException;
	protected abstract OutputStream doGetOutputStream(boolean append) throws VFSException;
	protected abstract long doGetSize() throws VFSException;
}
