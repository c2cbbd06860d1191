/*
 * Checks that a DateRange made by the current session survives the host's view-state save and
 * restore, with start and end kept to the millisecond.
 */
package com.ibm.xsp.persistence;

import static org.junit.Assert.assertEquals;

import java.util.Date;

import org.junit.Rule;
import org.junit.Test;

import com.ibm.domino.xsp.module.nsf.NotesContext;

import lotus.domino.DateRange;
import standin.xsp.LibraryHostRule;

public class DominoSerializableAdapterTest {

	@Rule
	public LibraryHostRule rule = new LibraryHostRule();

	@Test
	public void dateRangeSurvivesTheViewState() throws Exception {
		// Two instants 86,400,000 ms apart, which is one day.
		Date start = new Date(1700000000000L), end = new Date(1700086400000L);
		DateRange range = NotesContext.getCurrent().getCurrentSession().createDateRange(start, end);
		// The result is cast back to DateRange, so the restore must rebuild that type and not just
		// its values.
		DateRange restored = (DateRange) rule.host.saveAndRestore(range);
		assertEquals(start, restored.getStartDateTime().toJavaDate());
		assertEquals(end, restored.getEndDateTime().toJavaDate());
	}
}
