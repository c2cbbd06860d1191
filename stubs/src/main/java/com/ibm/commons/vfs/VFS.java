// Stand-in for IBM Commons: a virtual file system. The implementation creates its files and
// folders by path and lists a folder; with the entry cache on, the files, folders and folder
// listings are kept per path once read.
package com.ibm.commons.vfs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class VFS {

	private Map<String,Object> entryCache = new HashMap<String,Object>();

	protected void setEntryCache(boolean entryCache) {
		this.entryCache = entryCache ? new HashMap<String,Object>() : null;
	}

	public void close() {
		doClose();
	}

	public boolean isReadonly() throws VFSException {
		return doIsReadonly();
	}

	public boolean exists() throws VFSException {
		return doExists();
	}

	public VFSFile getFile(String path) {
		synchronized(this) {
			Object e = entryCache!=null ? entryCache.get(path) : null;
			if(e instanceof FileEntry) {
				return (VFSFile)((FileEntry)e).getResource();
			}
		}
		VFSFile f = doCreateVFSFile(path);
		synchronized(this) {
			if(entryCache!=null) {
				entryCache.put(path, doCreateFileEntry(f));
			}
		}
		return f;
	}

	public VFSFolder getFolder(String path) {
		synchronized(this) {
			Object e = entryCache!=null ? entryCache.get(path) : null;
			if(e instanceof FolderEntry) {
				return (VFSFolder)((FolderEntry)e).getResource();
			}
		}
		VFSFolder f = doCreateVFSFolder(path);
		synchronized(this) {
			if(entryCache!=null) {
				entryCache.put(path, doCreateFolderEntry(f));
			}
		}
		return f;
	}

	@SuppressWarnings("unchecked")
	List<Entry> getEntries(String path) {
		String key = path+"/*";
		synchronized(this) {
			Object e = entryCache!=null ? entryCache.get(key) : null;
			if(e!=null) {
				return (List<Entry>)e;
			}
		}
		List<Entry> entries = new ArrayList<Entry>();
		doReadEntries(this, path, entries);
		synchronized(this) {
			if(entryCache!=null) {
				entryCache.put(key, entries);
			}
		}
		return entries;
	}

	List<VFSResource> readResources(String path, VFSFilter.IFilter filter) {
		List<VFSResource> resources = new ArrayList<VFSResource>();
		doReadResources(path, resources, filter);
		return resources;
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
	 * A file or folder as listed, with its modification date at that time.
	 */
	public static abstract class Entry {
		private final VFSResource resource;
		private final long lastModificationDate;
		protected Entry(VFS vfs, VFSResource resource, long lastModificationDate) {
			this.resource = resource;
			this.lastModificationDate = lastModificationDate;
		}
		public VFSResource getResource() {
			return resource;
		}
		public long getLastModificationDate() {
			return lastModificationDate;
		}
	}

	public static class FileEntry extends Entry {
		protected FileEntry(VFS vfs, VFSFile file, long lastModificationDate) {
			super(vfs, file, lastModificationDate);
		}
	}

	public static class FolderEntry extends Entry {
		protected FolderEntry(VFS vfs, VFSFolder folder, long lastModificationDate) {
			super(vfs, folder, lastModificationDate);
		}
	}
}
