// Stand-in for the XPages runtime (designer runtime): a user as a directory describes it.
package com.ibm.designer.runtime.directory;

import java.util.ArrayList;
import java.util.List;

public class DirectoryUser {

	private String name;
	private String fullName;
	private String mail;
	private final List<String> groups = new ArrayList<String>();
	private final List<String> roles = new ArrayList<String>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public List<String> getGroups() {
		return groups;
	}

	public List<String> getRoles() {
		return roles;
	}
}
