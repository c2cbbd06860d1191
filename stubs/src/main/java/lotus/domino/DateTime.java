// Stand-in for lotus.domino.DateTime (Notes.jar): a date-time value of the back-end classes.
package lotus.domino;

import java.util.Date;

public class DateTime {

	private final Date date;

	DateTime(Date date) {
		this.date = date;
	}

	public Date toJavaDate() throws NotesException {
		return date;
	}
}
