/*
 * Hands out one shared, stateless PropertyResolver for DominoDocument bases and null for any other
 * base. Named properties map to document items through getValue and replaceItemValue, with
 * back-end NotesExceptions rethrown as FacesExceptionEx. Indexed access is not supported and
 * always throws PropertyNotFoundException.
 */
package com.ibm.xsp.model.domino;

import com.ibm.xsp.FacesExceptionEx;
import com.ibm.xsp.model.domino.wrapped.DominoDocument;

import javax.faces.el.PropertyNotFoundException;
import javax.faces.el.PropertyResolver;

import lotus.domino.NotesException;

/**
 * Resolves #{document.Item} on wrapped Domino documents: the property is the item.
 */
public class DominoPropertyResolverFactory {

	private static final PropertyResolver DOCUMENT_RESOLVER = new PropertyResolver() {
		public Object getValue(Object base, Object property) {
			try {
				// The cast depends on getPropertyResolver handing this resolver out only for
				// DominoDocument bases; the property's toString is the item name, and the result
				// is null, a single value or the whole list.
				return ((DominoDocument) base).getValue(property.toString());
			} catch (NotesException e) {
				throw new FacesExceptionEx(e);
			}
		}
		public void setValue(Object base, Object property, Object value) {
			try {
				((DominoDocument) base).replaceItemValue(property.toString(), value);
			} catch (NotesException e) {
				throw new FacesExceptionEx(e);
			}
		}
		public boolean isReadOnly(Object base, Object property) {
			// Read-only follows the document's edit flag and is the same for every item.
			return !((DominoDocument) base).isEditable();
		}
		public Class<?> getType(Object base, Object property) {
			// The type is that of the current value, so a multi-value item reports its list class
			// and an absent item reports Object.
			Object value = getValue(base, property);
			return value != null ? value.getClass() : Object.class;
		}
		public Object getValue(Object base, int index) {
			// Index-based access is rejected with the index as the message.
			throw new PropertyNotFoundException(String.valueOf(index));
		}
		public void setValue(Object base, int index, Object value) {
			throw new PropertyNotFoundException(String.valueOf(index));
		}
		public boolean isReadOnly(Object base, int index) {
			throw new PropertyNotFoundException(String.valueOf(index));
		}
		public Class<?> getType(Object base, int index) {
			throw new PropertyNotFoundException(String.valueOf(index));
		}
	};

	public DominoPropertyResolverFactory() {
	}

	/** The resolver for the base object, or null when it is not a Domino one. */
	public PropertyResolver getPropertyResolver(Object base) {
		return base instanceof DominoDocument ? DOCUMENT_RESOLVER : null;
	}
}
