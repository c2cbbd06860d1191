/*
 * Points domino.data.dir at a temporary copy of the data directory, starts the C library and opens
 * a LibraryHost on teamroom.nsf. Afterwards it closes the host, restores the property and deletes
 * the copy.
 */
package standin.xsp;

import java.io.File;
import java.util.Properties;

import org.junit.rules.TemporaryFolder;

import com.ibm.domino.napi.c.C;

/** The library host on a copy of the sample data directory, opened on teamroom.nsf. */
public class LibraryHostRule extends TemporaryFolder {

	private String sampleDir;
	public LibraryHost host;

	@Override
	protected void before() throws Throwable {
		super.before();
		File data = newFolder("data");
		LibraryHost.copyDataDirectory(new File(System.getProperty("domino.data.dir")).toPath(), data.toPath());
		// setProperty returns the previous value, which after restores.
		sampleDir = System.setProperty("domino.data.dir", data.getPath());
		C.initLibrary("");
		host = new LibraryHost(new Properties(), "teamroom.nsf");
	}

	@Override
	protected void after() {
		host.close();
		System.setProperty("domino.data.dir", sampleDir);
		super.after();
	}
}
