// Stand-in for IBM Commons: a folder of a virtual file system.
package com.ibm.commons.vfs;

public abstract class VFSFolder extends VFSResource {

	protected VFSFolder(VFS vfs, String path) {
		super(vfs, path);
	}

	protected abstract boolean doMkDir() throws VFSException;
}
