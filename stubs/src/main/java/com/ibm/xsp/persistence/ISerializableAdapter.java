// Stand-in for the XPages runtime: turns values that cannot be serialized with the view state into
// serializable ones and back.
package com.ibm.xsp.persistence;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

public interface ISerializableAdapter {

	boolean canSerializeObject(Object object);

	Object objectToSerializable(FacesContext context, Object object);

	Object objectFromSerializable(FacesContext context, UIComponent component, Object serializable);
}
