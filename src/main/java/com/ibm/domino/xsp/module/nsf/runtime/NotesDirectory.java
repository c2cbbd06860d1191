/*
 * Directory server that builds the authenticated user on each call from the current NotesContext,
 * filling in its name, common name, groups, roles and mail. Other queries are inherited from
 * EmptyDirectoryServer, and the administrator, manufacturer and type are fixed strings.
 */
package com.ibm.domino.xsp.module.nsf.runtime;

import com.ibm.commons.Platform;
import com.ibm.designer.runtime.directory.DirectoryException;
import com.ibm.designer.runtime.directory.DirectoryUser;
import com.ibm.designer.runtime.directory.EmfDirectoryFactory;
import com.ibm.designer.runtime.directory.empty.EmptyDirectoryServer;
import com.ibm.domino.xsp.module.nsf.NotesContext;
import com.ibm.xsp.domino.DominoLogger;

import java.util.List;
import java.util.Map;

import lotus.domino.Name;
import lotus.domino.NotesException;

public class NotesDirectory extends EmptyDirectoryServer {

	public static final String DRIVER_NAME = "Notes"; //$NON-NLS-1$
	
	public NotesDirectory(Map properties) {
		super(properties);
	}

	@Override
	public DirectoryUser _getAuthenticatedUser(String canonicalName) throws DirectoryException {
		// Create the user object and add basic info from the user
		DirectoryUser user = EmfDirectoryFactory.eINSTANCE.createDirectoryUser();
		user.setName(canonicalName);
		user.setFullName(extractCommonName(canonicalName));

		// Unlike extractCommonName, this uses NotesContext.getCurrent() rather than the unchecked
		// form.
		NotesContext context = NotesContext.getCurrent();

		String[] groups = context.getGroupList();
		if(groups!=null) {
			List<String> sdkGroups = user.getGroups();
			// Entry 0 of the group list is skipped: a list of three names adds only entries 1 and
			// 2.
			for(int i=1; i<groups.length; i++) {
				sdkGroups.add(groups[i]);
			}
		}

		try {
			// And finally have the context add any roles
			context.getRoles(user.getRoles());

			// Mail is looked up for every user except Anonymous, compared without regard to case.
			if (!canonicalName.equalsIgnoreCase("Anonymous")) {
				user.setMail(context.getInetMail());
			}
			
		} catch (NotesException e) {		
			if(DominoLogger.CORE.isTraceDebugEnabled()) {
				DominoLogger.CORE.traceDebugp(this, "_getAuthenticatedUser", e, "");
			}
			// A NotesException from the roles or mail lookup is traced when debug is on and
			// rethrown as a DirectoryException, so no partly filled user is returned.
			throw new DirectoryException(e, "Notes Directory Exception Occured");
		}

		return user;
	}

	/**
	 * Parses the canonical name with the current session and returns its common part. With no
	 * context, or on any Throwable, which is logged, the canonical name is returned unchanged.
	 */
	private String extractCommonName(String canonicalName) {
		NotesContext context = NotesContext.getCurrentUnchecked();
		if( context != null ) {
			try {
				Name name = context.getCurrentSession().createName(canonicalName);
				return name.getCommon();
			} catch(Throwable t) {
				Platform.getInstance().log(t);
			}
		}
		return canonicalName;
	}
	
	public String getDirectoryAdministrator() {
		return ""; //$NON-NLS-1$
	}
	public String getDirectoryManufacturer() {
		return "IBM"; //$NON-NLS-1$
	}
	public String getDirectoryType() {
		return "NotesDirectory"; //$NON-NLS-1$
	}

}
