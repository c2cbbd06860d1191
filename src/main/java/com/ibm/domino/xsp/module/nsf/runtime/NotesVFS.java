/*
 * Exposes the resources of an NSF's runtime file system as a read-only VFS. Files and folders are
 * looked up by path through the module's RuntimeFileSystem. A path counts as existing only when
 * the resource there has the matching kind, and its date and size come from that resource, or -1
 * when it is absent. Only reading file content needs the database from the current NotesContext,
 * so opening a stream with no context fails with a VFSException. Listings build new file and
 * folder objects from listResources and pass each through isAccepted, while writes throw and
 * delete, rename, mkdir and date changes do nothing.
 */
package com.ibm.domino.xsp.module.nsf.runtime;

import com.ibm.commons.util.StringUtil;
import com.ibm.commons.vfs.VFS;
import com.ibm.commons.vfs.VFSException;
import com.ibm.commons.vfs.VFSFile;
import com.ibm.commons.vfs.VFSFilter;
import com.ibm.commons.vfs.VFSFolder;
import com.ibm.designer.domino.napi.NotesAPIException;
import com.ibm.designer.domino.napi.NotesDatabase;
import com.ibm.domino.xsp.module.nsf.NSFComponentModule;
import com.ibm.domino.xsp.module.nsf.NotesContext;
import com.ibm.domino.xsp.module.nsf.RuntimeFileSystem;
import com.ibm.xsp.domino.ResourceHandler;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class NotesVFS extends VFS {

	private static final boolean TRACE = false;
	/**
	 * Source of the RuntimeFileSystem for every lookup; each call asks the module again rather
	 * than keeping the file system in a field.
	 */
	private NSFComponentModule module;
	
	public NotesVFS(NSFComponentModule module) {
		this.module = module;
		setEntryCache(false); // no entry cache here
	}

	private RuntimeFileSystem getRuntimeFileSystem() {
		return module.getRuntimeFileSystem();
	}

	/**
	 * Turns a null from NotesContext.getCurrent() into a VFSException, so callers never receive a
	 * null context.
	 */
	private NotesContext getNotesContext() throws VFSException {
		NotesContext notesContext = NotesContext.getCurrent();
		if(notesContext==null) {
			throw new VFSException(null, ResourceHandler.getString("NotesVFS.InvalidNotescontext")); // $NLX-NotesVFS.InvalidNotescontext1-1$
		}
		return notesContext;
	}
	/**
	 * Needed only for reading file content; existence checks, dates, sizes and listings use the
	 * runtime file system alone.
	 */
	private NotesDatabase getNotesDatabase() throws VFSException, NotesAPIException {
		NotesContext context = getNotesContext();
		return context.getNotesDatabase();
	}

	protected void doClose() {
	}
	/**
	 * The whole VFS reports read-only, matching the file and folder overrides below.
	 */
	protected boolean doIsReadonly() throws VFSException {
		return true; 
	}
	protected boolean doExists() {
		// Suppose we exist!
		return true;
	}

	private static class NotesVFSFile extends VFSFile {
		NotesVFSFile(VFS vfs, String path) {
			super(vfs, path);
		}
		public Object getPeer() {
			return null;
		}
		protected File doGetSystemFile() {
			// Return a physical file - we don't have one
			return null;
		}
		protected RuntimeFileSystem getRuntimeFileSystem() {
			return ((NotesVFS)getVFS()).getRuntimeFileSystem();
		}
		/**
		 * Gives null both when nothing sits at the path and when the resource there is a folder,
		 * so a folder path never counts as an existing file.
		 */
		protected RuntimeFileSystem.NSFFile getNSFFile() {
			RuntimeFileSystem.NSFResource nsfResource = ((NotesVFS)getVFS()).getRuntimeFileSystem().getResource(getPath());
			if(nsfResource instanceof RuntimeFileSystem.NSFFile) {
				return (RuntimeFileSystem.NSFFile)nsfResource;
			}
			return null;
		}
		protected boolean doExists() throws VFSException {
			return getNSFFile()!=null;
		}
		protected boolean doIsReadOnly() throws VFSException {
			return true; // Definitely!
		}
		/**
		 * A result of -1 marks a missing file, for example a path that names a folder instead.
		 */
		protected long doGetLastModificationDate() throws VFSException {
			RuntimeFileSystem.NSFFile nsfFile = getNSFFile();
			return nsfFile!=null ? nsfFile.getLastModificationDate() : -1L;
		}
		protected void doSetLastModificationDate(long lastModificationDate) throws VFSException {
			// Do nothing
		}
		protected List doDelete() throws VFSException {
			return null; // Do nothing if readonly... (maybe throw an exception?)
		}
		protected String doRename(String newPath) throws VFSException {
			return null; // Do nothing if readonly... (maybe throw an exception?)
		}
		/**
		 * Any failure, including a missing NotesContext or a Notes API error, is wrapped in a
		 * VFSException that carries the path.
		 */
		protected InputStream doGetInputStream() throws VFSException {
			try {
				// Read the content from the NSF
				NotesVFS notesVFS = (NotesVFS)getVFS();
				return notesVFS.getRuntimeFileSystem().getFileContent(notesVFS.getNotesDatabase(), getPath());
			} 
			catch (Exception ex) {
				throw new VFSException(ex, ResourceHandler.getString("NotesVFS.ErrorwhileopeningNotesdesigneleme"), getPath());  // $NLX-NotesVFS.ErrorwhileopeningNotesdesigneleme1-1$
			}
		}
		protected OutputStream doGetOutputStream(boolean append) throws VFSException {
			// Throw an exception - we can't write on this VFS
			throw new VFSException(null, ResourceHandler.getString("NotesVFS.VFSisreadonlyCannotwritefile0"), getPath());  // $NLX-NotesVFS.VFSisreadonlyCannotwritefile1-1$
		}
		/**
		 * Uses the same -1 result as the modification date when no file resource is at the path.
		 */
		protected long doGetSize() throws VFSException {
			RuntimeFileSystem.NSFFile nsfFile = getNSFFile();
			return nsfFile!=null ? nsfFile.getSize() : -1L;
		}
	}
	
	private static class NotesVFSFolder extends VFSFolder {
		NotesVFSFolder(VFS vfs, String path) {
			super(vfs, path);
    	}
		public Object getPeer() {
			return null;
    	}
		protected File doGetSystemFile() {
			// Return a physical file - we don't have one
			return null;
    	}
		protected RuntimeFileSystem getRuntimeFileSystem() {
			return ((NotesVFS)getVFS()).getRuntimeFileSystem();
		}
		/**
		 * Mirror of getNSFFile: null unless the resource at the path is a folder, so a file path
		 * never counts as an existing folder.
		 */
		protected RuntimeFileSystem.NSFFolder getNSFFolder() {
			RuntimeFileSystem.NSFResource nsfResource = ((NotesVFS)getVFS()).getRuntimeFileSystem().getResource(getPath());
			if(nsfResource instanceof RuntimeFileSystem.NSFFolder) {
				return (RuntimeFileSystem.NSFFolder)nsfResource;
			}
			return null;
		}
		protected boolean doExists() throws VFSException {
			return getNSFFolder()!=null;
    	}
		protected boolean doIsReadOnly() throws VFSException {
			return true; // Definitely!
    	}
    	protected long doGetLastModificationDate() throws VFSException {
			RuntimeFileSystem.NSFFolder nsfFolder = getNSFFolder();
			return nsfFolder!=null ? nsfFolder.getLastModificationDate() : -1L;
    	}
    	protected void doSetLastModificationDate(long lastModificationDate) throws VFSException {
			// Do nothing
    	}
		protected List doDelete() throws VFSException {
			return null; // Do nothing if readonly... (maybe throw an exception?)
		}
		protected String doRename(String newPath) throws VFSException {
			return null; // Do nothing if readonly... (maybe throw an exception?)
		}
    	/**
    	 * Folders cannot be created here; false reports that nothing was made.
    	 */
    	protected boolean doMkDir() throws VFSException {
			return false;
    	}
	}
	
	/**
	 * Only wraps the path; whether anything exists there is checked later through doExists.
	 */
	protected VFSFile doCreateVFSFile(String path) {
		return new NotesVFSFile(this, path);
	}
	protected VFSFolder doCreateVFSFolder(String path) {
		return new NotesVFSFolder(this, path);
	}
	
	/**
	 * Thin subclasses of the VFS entry types that only pass the date on to the base constructor.
	 */
	private class NotesFileEntry extends FileEntry {
		NotesFileEntry(VFS vfs, VFSFile file, long lastModificationDate) {
			super(vfs, file, lastModificationDate);    	
		}
	}
	private class NotesFolderEntry extends FolderEntry {
		NotesFolderEntry(VFS vfs, VFSFolder folder, long lastModificationDate) {
			super(vfs, folder, lastModificationDate);    	
		}
	}
	
	/**
	 * The date comes from whatever resource sits at the path, whatever its kind, and is -1 when
	 * none does.
	 */
	protected FileEntry doCreateFileEntry(VFSFile f) {
		RuntimeFileSystem.NSFResource nsfResource = getRuntimeFileSystem().getResource(f.getPath());
		long lastModificationDate = nsfResource!=null ? nsfResource.getLastModificationDate() : -1L;
		return new NotesFileEntry(this,f,lastModificationDate);
	}
	protected FolderEntry doCreateFolderEntry(VFSFolder f) {
		RuntimeFileSystem.NSFResource nsfResource = getRuntimeFileSystem().getResource(f.getPath());
		long lastModificationDate = nsfResource!=null ? nsfResource.getLastModificationDate() : -1L;
		return new NotesFolderEntry(this,f, lastModificationDate);
	}

	/**
	 * Each child yields a new folder or file wrapper, chosen by isFolder, and the entry keeps the
	 * child's own date so no second lookup is made. Unlike doReadResources, a child whose path
	 * equals the listed path is not skipped. A null list from listResources leaves entries
	 * unchanged.
	 */
	protected void doReadEntries(VFS vfs, String path, List entries) {
		List<RuntimeFileSystem.NSFResource> children = getRuntimeFileSystem().listResources(path);
		if(children!=null) {
			int lc = children.size();
			for(int i=0; i<lc; i++) {
				RuntimeFileSystem.NSFResource runtimeChild = children.get(i);
				String runtimeChildPath = runtimeChild.getPath();
				if(runtimeChild.isFolder()) {
					NotesVFSFolder f = new NotesVFSFolder(this,runtimeChildPath);
					if(isAccepted(f)) {
						entries.add(new NotesFolderEntry(vfs,f,runtimeChild.getLastModificationDate()));
					}
				} else {
					NotesVFSFile f = new NotesVFSFile(this,runtimeChildPath);
					if(isAccepted(f)) {
						entries.add(new NotesFileEntry(vfs,f,runtimeChild.getLastModificationDate()));
					}
				}
			}
    	}
	}
	/**
	 * Fills resources with file and folder objects for the children of path. Each child must pass
	 * isAccepted first and then the optional filter, and a null filter lets through everything
	 * isAccepted allows.
	 */
	protected void doReadResources(String path, List resources, VFSFilter.IFilter filter) {
		List<RuntimeFileSystem.NSFResource> children = getRuntimeFileSystem().listResources(path);
		if(children!=null) {
			int lc = children.size();
			for(int i=0; i<lc; i++) {
				RuntimeFileSystem.NSFResource runtimeChild = children.get(i);
				String runtimeChildPath = runtimeChild.getPath();
				// Keeps the listed folder itself from showing up as one of its own children if
				// listResources includes it.
				if(StringUtil.equals(runtimeChildPath, path)) {
					continue; // skip myself... Is it possible?
				}
				if(runtimeChild.isFolder()) {
					NotesVFSFolder f = new NotesVFSFolder(this,runtimeChildPath);
					if(isAccepted(f)) {
						if(filter==null || filter.accept(f)) {
							resources.add(f);
						}
					}
				} else {
					NotesVFSFile f = new NotesVFSFile(this,runtimeChildPath);
					if(isAccepted(f)) {
						if(filter==null || filter.accept(f)) {
							resources.add(f);
						}
					}
				}
			}
		}
	}
}
