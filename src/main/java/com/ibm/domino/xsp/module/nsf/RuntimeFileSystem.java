package com.ibm.domino.xsp.module.nsf;

import com.ibm.designer.domino.napi.NotesDatabase;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import lotus.domino.local.DataStore;

/**
 * The design resources of a database (XPages, files, WEB-INF/...), by their path in the
 * database, e.g. "home.xsp" or "WEB-INF/classes/xsp/Home.class". On the back-end stand-in, they
 * are the files under the database's design folder.
 */
public class RuntimeFileSystem {

    public static abstract class NSFResource {
        private final String path;
        private final long lastModificationDate;

        NSFResource(String path, long lastModificationDate) {
            this.path = path;
            this.lastModificationDate = lastModificationDate;
        }

        public String getPath() {
            return path;
        }

        public long getLastModificationDate() {
            return lastModificationDate;
        }

        public abstract boolean isFolder();
    }

    public static class NSFFile extends NSFResource {
        private final File file;
        private final int noteId;

        NSFFile(String path, File file, int noteId) {
            super(path, file.lastModified());
            this.file = file;
            this.noteId = noteId;
        }

        public long getSize() {
            return file.length();
        }

        public int getNoteID() {
            return noteId;
        }

        @Override
        public boolean isFolder() {
            return false;
        }
    }

    public static class NSFFolder extends NSFResource {
        NSFFolder(String path, long lastModificationDate) {
            super(path, lastModificationDate);
        }

        @Override
        public boolean isFolder() {
            return true;
        }
    }

    private final File root;
    private final Map<String, NSFResource> resources;

    public RuntimeFileSystem(String databasePath) {
        // The design folder is scanned once, here. Later disk changes show only through
        // isModified.
        this.root = new File(DataStore.getDatabaseDirectory(databasePath), "design"); //$NON-NLS-1$
        this.resources = scan();
    }

    private Map<String, NSFResource> scan() {
        // TreeMap keeps paths sorted, so listResources returns them in path order.
        Map<String, NSFResource> map = new TreeMap<String, NSFResource>();
        scan(root, "", map); //$NON-NLS-1$
        return map;
    }

    private void scan(File dir, String prefix, Map<String, NSFResource> map) {
        // listFiles returns null for a missing or unreadable folder, which then contributes
        // nothing.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                String path = prefix + f.getName();
                if (f.isDirectory()) {
                    // The folder is put before its contents are scanned, so it counts toward the
                    // ids of the files under it.
                    map.put(path, new NSFFolder(path, f.lastModified()));
                    scan(f, path + "/", map); //$NON-NLS-1$
                } else {
                    // note ids of the design notes: in the order of their paths
                    map.put(path, new NSFFile(path, f, map.size() + 1));
                }
            }
        }
    }

    /**
     * True when a design resource was added, removed or modified since this file system was read.
     */
    public boolean isModified() {
        // Rescans the disk on every call. Path sets are compared first, then every timestamp,
        // folders included.
        Map<String, NSFResource> now = scan();
        if (!now.keySet().equals(resources.keySet())) {
            return true;
        }
        for (NSFResource r : now.values()) {
            // The key sets are equal at this point, so get never returns null.
            if (r.getLastModificationDate() != resources.get(r.getPath()).getLastModificationDate()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Example: "\\WEB-INF\\lib\\" becomes "WEB-INF/lib". Only one trailing slash is removed.
     */
    private static String normalize(String path) {
        String p = path.replace('\\', '/');
        while (p.startsWith("/")) { //$NON-NLS-1$
            p = p.substring(1);
        }
        return p.endsWith("/") ? p.substring(0, p.length() - 1) : p; //$NON-NLS-1$
    }

    public NSFResource getResource(String path) {
        return resources.get(normalize(path));
    }

    /**
     * The resources directly in the folder ("" for the root).
     */
    public List<NSFResource> listResources(String path) {
        String prefix = normalize(path);
        // The root keeps an empty prefix. Other folders get "/", so "WEB" does not match
        // "WEB-INF/x".
        prefix = prefix.length() == 0 ? prefix : prefix + "/"; //$NON-NLS-1$
        List<NSFResource> list = new ArrayList<NSFResource>();
        for (NSFResource r : resources.values()) {
            // No further slash after the prefix means a direct child. Deeper entries are skipped.
            if (r.getPath().startsWith(prefix) && r.getPath().indexOf('/', prefix.length()) < 0) {
                list.add(r);
            }
        }
        return list;
    }

    /**
     * The content of a design file of the database, as opened in the current context.
     */
    public InputStream getFileContent(NotesDatabase database, String path) throws FileNotFoundException {
        NSFResource r = getResource(path);
        if (!(r instanceof NSFFile)) {
            throw new FileNotFoundException(path);
        }
        // The caller owns the returned stream and must close it.
        return new FileInputStream(((NSFFile) r).file);
    }
}
