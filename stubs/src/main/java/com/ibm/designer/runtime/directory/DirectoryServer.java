// Stand-in for the XPages runtime (designer runtime): the directory that describes the users.
package com.ibm.designer.runtime.directory;

public interface DirectoryServer {

	DirectoryUser getAuthenticatedUser(String canonicalName) throws DirectoryException;
}
