// Stand-in for IBM Commons: a virtual file system, whose implementation answers the do* methods
// (its files and folders by path, the listing of a folder). The program implements one (NotesVFS);
// the XPages runtime stand-in reads files through getFile. There is no entry cache to turn on or off.
package com.ibm.commons.vfs;

import java.util.List;

public abstract class VFS {

	protected void setEntryCache(boolean entryCache) {
	}

	public VFSFile getFile(String path) {
		return doCreateVFSFile(path);
	}

	/**
	 * Whether the resource belongs to this file system's listings; all do by default.
	 */
	protected boolean isAccepted(VFSResource resource) {
		return true;
	}

	protected abstract void doClose();
	protected abstract boolean doIsReadonly() throws VFSException;
	protected abstract boolean doExists();
	protected abstract VFSFile doCreateVFSFile(String path);
	protected abstract VFSFolder doCreateVFSFolder(String path);
	protected abstract FileEntry doCreateFileEntry(VFSFile f);
	protected abstract FolderEntry doCreateFolderEntry(VFSFolder f);
	protected abstract void doReadEntries(VFS vfs, String path, List entries);
	protected abstract void doReadResources(String path, List resources, VFSFilter.IFilter filter);

	/**
	 * A file or folder as listed.
	 */
	public static abstract class Entry {
	}

	public static class FileEntry extends Entry {
		protected FileEntry(VFS vfs, VFSFile file, long lastModificationDate) {
		}
	}

	public static class FolderEntry extends Entry {
		protected FolderEntry(VFS vfs, VFSFolder folder, long lastModificationDate) {
		}
	}
}
