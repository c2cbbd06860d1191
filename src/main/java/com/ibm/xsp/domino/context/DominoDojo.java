/*
 * Registers a Dojo library factory that finds libraries by scanning a JavaScript directory for
 * subfolders whose names start with "dojo-", taking the rest of the name as the library version.
 * The directory is rescanned on every getLibraries call, so folders added or removed later are
 * picked up.
 */
package com.ibm.xsp.domino.context;

import com.ibm.xsp.context.DojoLibrary;
import com.ibm.xsp.context.DojoLibraryFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The Dojo libraries of the Domino server: the folders dojo-&lt;version&gt; of its JavaScript directory.
 */
public class DominoDojo {

	private static final String PREFIX = "dojo-"; //$NON-NLS-1$

	public static class DominoFileLibrary extends DojoLibrary {
		private final File directory;

		public DominoFileLibrary(String version, File directory) {
			super(version);
			this.directory = directory;
		}

		public File getDirectory() {
			return directory;
		}
	}

	public static void installDominoFactory(final File jsDirectory) {
		DojoLibraryFactory.installFactory(new DojoLibraryFactory() {
			@Override
			public List<DojoLibrary> getLibraries() {
				List<DojoLibrary> list = new ArrayList<DojoLibrary>();
				// listFiles gives null when the directory is missing or cannot be read, and the
				// factory then reports an empty list.
				File[] dirs = jsDirectory.listFiles();
				if (dirs != null) {
					for (File d : dirs) {
						if (d.isDirectory() && d.getName().startsWith(PREFIX)) {
							// Plain files are skipped even when their names match the prefix; a
							// folder "dojo-x" gives version "x".
							list.add(new DominoFileLibrary(d.getName().substring(PREFIX.length()), d));
						}
					}
				}
				return list;
			}
		});
	}
}
