/*
 * Turns Domino DateTime and DateRange values into small Serializable holders and rebuilds live
 * Domino objects from those holders later. The holders store plain java.util.Date values, or the
 * range's text when dates are not available. canSerializeObject chooses which objects this adapter
 * handles, objectToSerializable wraps them, and objectFromSerializable unwraps holders made by
 * that method. Rebuilding creates the objects through the session of the current NotesContext. Any
 * NotesException in either direction is rethrown as FacesExceptionEx.
 */
package com.ibm.xsp.persistence;

import com.ibm.designer.runtime.domino.bootstrap.util.StringUtil;
import com.ibm.domino.xsp.module.nsf.NotesContext;
import com.ibm.xsp.FacesExceptionEx;

import java.io.Serializable;
import java.util.Date;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

import lotus.domino.DateRange;
import lotus.domino.DateTime;
import lotus.domino.NotesException;

public class DominoSerializableAdapter implements ISerializableAdapter {

    public DominoSerializableAdapter() {
    }

    public boolean canSerializeObject(Object object) {
        if(object instanceof DateTime || object instanceof DateRange) {
            return true;
        }
        return false;
    }

    public Object objectToSerializable(FacesContext context, Object object) {
        if(object instanceof DateTime) {
            return new DateTimeSerializable((DateTime)object);
        }
        if(object instanceof DateRange) {
            return new DateRangeSerializable((DateRange)object);
        }
        // Only DateTime and DateRange, the same types canSerializeObject accepts, produce a
        // holder; any other input yields null.
        return null;
    }

    public Object objectFromSerializable(FacesContext context, UIComponent component,
        Object serializable) {

        if(serializable instanceof DateTimeSerializable) {
            return ((DateTimeSerializable)serializable).getDateTime();
        }
        if(serializable instanceof DateRangeSerializable) {
            return ((DateRangeSerializable)serializable).getDateRange();
        }
        // Objects that are not holders from objectToSerializable come back as null.
        return null;
    }
    
    private static class DateTimeSerializable implements Serializable {
        /**
         * Only the instant is kept. A null DateTime leaves this null, so getDateTime later returns
         * null.
         */
        Date date;

        DateTimeSerializable(DateTime dateTime) {
            if(dateTime != null) {
                try {
                    this.date = dateTime.toJavaDate();
                } catch (NotesException ex) {
                    throw new FacesExceptionEx(ex);
                }
            }
        }

        DateTime getDateTime() {
            if(date != null) {
                try {
                    // Builds a new DateTime from the stored Date through the current session
                    // rather than reusing the original object.
                    return NotesContext.getCurrent().getCurrentSession().createDateTime(this.date);
                } catch (NotesException ex) {
                    throw new FacesExceptionEx(ex);
                }
            }
            return null;
        }
    }
    
    private static class DateRangeSerializable implements Serializable {
        Date startDate;
        Date endDate;
        String dateRangeText;

        DateRangeSerializable(DateRange dateRange) {
            if(dateRange != null) {
                try {
                    DateTime start = dateRange.getStartDateTime();
                    DateTime end = dateRange.getEndDateTime();
                    // If both ends exist, the range is kept as two dates. If either end is
                    // missing, only its text is kept, so at most one form is filled.
                    if(start!=null && end!=null) {
                        this.startDate = start.toJavaDate();
                        this.endDate = end.toJavaDate();
                    } else {
                        // Otherwise, use the text version..
                        this.dateRangeText = dateRange.getText(); 
                    }
                } catch (NotesException ex) {
                    throw new FacesExceptionEx(ex);
                }
            }
        }

        DateRange getDateRange() {
            // The date form is checked before the text. When neither is set, as for a null range,
            // the method returns null.
            if(this.startDate!=null && this.endDate!=null) {
                try {
                    DateRange dateRange = NotesContext.getCurrent().getCurrentSession().createDateRange(this.startDate,this.endDate);
                    return dateRange;
                } catch (NotesException ex) {
                    throw new FacesExceptionEx(ex);
                }
            }
            if(StringUtil.isNotEmpty(this.dateRangeText)) {
                try {
                    // For the text form, an empty range is created first and then filled from the
                    // saved text by setText.
                    DateRange dateRange = NotesContext.getCurrent().getCurrentSession().createDateRange();
                    dateRange.setText(this.dateRangeText);
                    return dateRange;
                } catch (NotesException ex) {
                    throw new FacesExceptionEx(ex);
                }
            }
            return null;
        }
    }
}
