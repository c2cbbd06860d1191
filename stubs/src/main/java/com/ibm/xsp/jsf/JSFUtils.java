// Stand-in for the XPages runtime's JSFUtils: the bean properties of a component and those bound to an expression.
package com.ibm.xsp.jsf;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.List;

import javax.faces.component.UIComponent;

public class JSFUtils {

	public static final JSFUtils instance = new JSFUtils();

	private PropertyDescriptor[] getPropertyDescriptors(UIComponent comp) {
		try {
			return Introspector.getBeanInfo(comp.getClass()).getPropertyDescriptors();
		} catch (IntrospectionException e) {
			return new PropertyDescriptor[0];
		}
	}

	public String[] getPropertyNames(UIComponent comp) {
		List<String> names = new ArrayList<String>();
		for(PropertyDescriptor p : getPropertyDescriptors(comp)) {
			names.add(p.getName());
		}
		return names.toArray(new String[names.size()]);
	}

	public PropertyDescriptor getPropertyDescriptor(UIComponent comp, String name) {
		for(PropertyDescriptor p : getPropertyDescriptors(comp)) {
			if(p.getName().equals(name)) {
				return p;
			}
		}
		return null;
	}

	// The properties that have a value binding (expression)
	public String[] getValueBindingNames(UIComponent comp) {
		List<String> names = new ArrayList<String>();
		for(String name : getPropertyNames(comp)) {
			if(comp.getValueExpression(name)!=null) {
				names.add(name);
			}
		}
		return names.toArray(new String[names.size()]);
	}
}
