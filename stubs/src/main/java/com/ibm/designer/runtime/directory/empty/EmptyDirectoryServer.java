// Stand-in for the XPages runtime (designer runtime): a directory that knows only the user's name;
// implementations override _getAuthenticatedUser.
package com.ibm.designer.runtime.directory.empty;

import com.ibm.designer.runtime.directory.DirectoryException;
import com.ibm.designer.runtime.directory.DirectoryServer;
import com.ibm.designer.runtime.directory.DirectoryUser;
import com.ibm.designer.runtime.directory.EmfDirectoryFactory;

import java.util.Map;

public class EmptyDirectoryServer implements DirectoryServer {

	// (the properties are not used by this stand-in)
	public EmptyDirectoryServer(Map properties) {
	}

	public DirectoryUser getAuthenticatedUser(String canonicalName) throws DirectoryException {
		return _getAuthenticatedUser(canonicalName);
	}

	public DirectoryUser _getAuthenticatedUser(String canonicalName) throws DirectoryException {
		DirectoryUser user = EmfDirectoryFactory.eINSTANCE.createDirectoryUser();
		user.setName(canonicalName);
		return user;
	}
}
