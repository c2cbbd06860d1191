// Stand-in for lotus.domino.DateRange (Notes.jar): a range of two date-times, whose text form is
// "<start> - <end>" with both ends as ISO-8601 instants (the data directory's date form).
package lotus.domino;

import java.text.ParseException;

import lotus.domino.local.DataStore;

public class DateRange {

	private DateTime start;
	private DateTime end;

	DateRange(DateTime start, DateTime end) {
		this.start = start;
		this.end = end;
	}

	public DateTime getStartDateTime() throws NotesException {
		return start;
	}

	public DateTime getEndDateTime() throws NotesException {
		return end;
	}

	public String getText() throws NotesException {
		return start == null || end == null ? "" //$NON-NLS-1$
				: DataStore.formatDate(start.toJavaDate()) + " - " + DataStore.formatDate(end.toJavaDate()); //$NON-NLS-1$
	}

	public void setText(String text) throws NotesException {
		String[] ends = text.split(" - "); //$NON-NLS-1$
		try {
			start = new DateTime(DataStore.parseDate(ends[0].trim()));
			end = new DateTime(DataStore.parseDate(ends[ends.length - 1].trim()));
		} catch (ParseException e) {
			throw new NotesException(0, "Invalid date range: " + text, e); //$NON-NLS-1$
		}
	}
}
