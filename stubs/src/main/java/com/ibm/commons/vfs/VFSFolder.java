// Stand-in for IBM Commons: a folder of a virtual file system.
package com.ibm.commons.vfs;

import java.util.ArrayList;
import java.util.List;

public abstract class VFSFolder extends VFSResource {

	protected VFSFolder(VFS vfs, String path) {
		super(vfs, path);
	}

	public boolean mkdir() throws VFSException {
		return doMkDir();
	}

	/**
	 * The files and folders directly in this folder.
	 */
	public List<VFSResource> getChildren() throws VFSException {
		List<VFSResource> children = new ArrayList<VFSResource>();
		for(VFS.Entry e: getVFS().getEntries(getPath())) {
			children.add(e.getResource());
		}
		return children;
	}

	/**
	 * The resources that the filter accepts (all when it is null).
	 */
	public List<VFSResource> findResources(VFSFilter.IFilter filter) throws VFSException {
		return getVFS().readResources(getPath(), filter);
	}

	protected abstract boolean doMkDir() throws VFSException;
}
