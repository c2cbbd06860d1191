// Stand-in for the XPages runtime: saves and restores lists of state holders with the view.
package com.ibm.xsp.util;

import java.util.ArrayList;
import java.util.List;

import javax.faces.component.UIComponent;
import javax.faces.component.UIComponentBase;
import javax.faces.context.FacesContext;

public class StateHolderUtil {

	public static Object saveList(FacesContext context, List<?> list) {
		return list == null ? null : UIComponentBase.saveAttachedState(context, new ArrayList<Object>(list));
	}

	@SuppressWarnings("unchecked")
	public static <T> List<T> restoreList(FacesContext context, UIComponent component, Object state) {
		return state == null ? null : (List<T>) UIComponentBase.restoreAttachedState(context, state);
	}
}
