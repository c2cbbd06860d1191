// Stand-in for lotus.domino.Session (Notes.jar): a user's session on the databases of the data
// directory (lotus.domino.local.DataStore); environment strings come from its notes.ini.
package lotus.domino;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import lotus.domino.local.DataStore;

public class Session {

	private final String userName;
	private final boolean restricted;

	public Session(String userName, boolean restricted) {
		this.userName = userName;
		this.restricted = restricted;
	}

	public Database getDatabase(String server, String dbPath) throws NotesException {
		String path = DataStore.findDatabase(dbPath);
		return path == null ? null : new Database(this, path);
	}

	public String getUserName() {
		return userName;
	}

	public String getEffectiveUserName() {
		return userName;
	}

	/** The groups of names.nsf (Form "Group") whose Members list this user. */
	public Vector<Name> getUserGroupNameList() throws NotesException {
		Vector<Name> groups = new Vector<Name>();
		String abbreviated = createName(userName).getAbbreviated();
		for (String unid : DataStore.listNotes("names.nsf")) { //$NON-NLS-1$
			Map<String, List<Object>> note = DataStore.readNote("names.nsf", unid); //$NON-NLS-1$
			List<Object> members = note.get("Members"); //$NON-NLS-1$
			if ("Group".equals(DataStore.first(note, "Form")) && members != null //$NON-NLS-1$ //$NON-NLS-2$
					&& (members.contains(userName) || members.contains(abbreviated))) {
				groups.add(createName(DataStore.first(note, "ListName"))); //$NON-NLS-1$
			}
		}
		return groups;
	}

	/** A notes.ini variable; without the system flag, the name gets Notes' "$" prefix. */
	public String getEnvironmentString(String name, boolean system) throws NotesException {
		return DataStore.getSetting(system ? name : "$" + name); //$NON-NLS-1$
	}

	public String getEnvironmentString(String name) throws NotesException {
		return getEnvironmentString(name, false);
	}

	public Name createName(String name) throws NotesException {
		return new Name(name);
	}

	public DateTime createDateTime(Date date) throws NotesException {
		return new DateTime(date);
	}

	public DateRange createDateRange() throws NotesException {
		return new DateRange(null, null);
	}

	public DateRange createDateRange(Date start, Date end) throws NotesException {
		return new DateRange(new DateTime(start), new DateTime(end));
	}

	public boolean isRestricted() throws NotesException {
		return restricted;
	}

	/** Nothing native is held, so there is nothing to free. */
	public void recycle() throws NotesException {
	}
}
