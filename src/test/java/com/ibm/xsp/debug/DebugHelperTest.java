/*
 * Checks DebugHelper's reflection over a plain JSF HtmlOutputText with one literal property and
 * one value binding, with no server and no FacesContext. The binding never reads its context, so
 * it can be evaluated with null.
 */
package com.ibm.xsp.debug;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.faces.component.html.HtmlOutputText;
import javax.faces.context.FacesContext;
import javax.faces.el.ValueBinding;

import org.junit.Test;

public class DebugHelperTest {

	@Test
	public void listsPropertiesAndValueBindingsOfAComponent() {
		HtmlOutputText text = new HtmlOutputText();
		text.setStyle("color:red");
		// A fixed binding: getValue always gives "bound", setValue does nothing, and it reports
		// itself read-only with type String.
		text.setValueBinding("value", new ValueBinding() {
			public Object getValue(FacesContext context) {
				return "bound";
			}
			public void setValue(FacesContext context, Object value) {
			}
			public boolean isReadOnly(FacesContext context) {
				return true;
			}
			public Class<?> getType(FacesContext context) {
				return String.class;
			}
		});

		// containsAll is used because the names cover every property of the component. escape is
		// listed though never set, and value is listed though only bound.
		assertTrue(Arrays.asList(DebugHelper.getPropertyNames(text)).containsAll(Arrays.asList("style", "value", "escape")));
		assertEquals(String.class, DebugHelper.getPropertyType(text, "style"));
		assertEquals("color:red", DebugHelper.getPropertyRawValue(text, "style"));
		// For a literal property, the raw and the evaluated value are the same string.
		assertEquals("color:red", DebugHelper.getPropertyValue(text, "style"));
		// Only value has a binding; style was set as a literal and is not listed.
		assertArrayEquals(new String[] { "value" }, DebugHelper.getValueBindingsNames(text));
		assertNotNull(DebugHelper.getValueBinding(text, "value"));
		// getValue(null) works because this binding never reads its context.
		assertEquals("bound", DebugHelper.getValueBinding(text, "value").getValue(null));
	}
}
