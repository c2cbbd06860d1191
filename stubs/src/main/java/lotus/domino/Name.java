// Stand-in for lotus.domino.Name (Notes.jar): a hierarchical Notes name such as
// "CN=John Doe/OU=Sales/O=Acme" or its abbreviated form "John Doe/Sales/Acme".
package lotus.domino;

public class Name {

	private final String name;

	Name(String name) {
		this.name = name;
	}

	public String getAbbreviated() throws NotesException {
		return name.replaceAll("(^|/)[A-Za-z]+=", "$1"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getCommon() throws NotesException {
		return getAbbreviated().split("/")[0]; //$NON-NLS-1$
	}

	/** Nothing native is held, so there is nothing to free. */
	public void recycle() throws NotesException {
	}

	@Override
	public String toString() {
		return name;
	}
}
