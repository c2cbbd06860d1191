/*
 * Read-only helpers that inspect a JSF component's properties and value bindings for debugging,
 * delegating descriptor and name lookups to a shared JSFUtils instance.
 */
package com.ibm.xsp.debug;

import com.ibm.xsp.jsf.JSFUtils;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;

import javax.faces.component.UIComponent;
import javax.faces.el.ValueBinding;

public final class DebugHelper {

    public static String[] getPropertyNames(UIComponent comp) {
        return JSFUtils.instance.getPropertyNames(comp);
    }
    public static PropertyDescriptor getPropertyDescriptor(UIComponent comp, String name) {
        return JSFUtils.instance.getPropertyDescriptor(comp, name);
    }

    /**
     * Null when the component has no descriptor for that name.
     */
    public static Class<?> getPropertyType(UIComponent comp, String name) {
        PropertyDescriptor prop = JSFUtils.instance.getPropertyDescriptor(comp, name);
        return (prop!=null) ? prop.getPropertyType() : null;
    }
    /**
     * Returns null when there is no descriptor, no getter, or the getter throws, so a null result
     * cannot be told apart from a property whose value is null.
     */
    public static Object getPropertyRawValue(UIComponent comp, String name) {
        PropertyDescriptor prop = JSFUtils.instance.getPropertyDescriptor(comp, name);
        if(prop!=null) {
            try {
                Method m = prop.getReadMethod();
                return m==null? null : m.invoke(comp);
            } catch(Throwable t) {
                // The getter failed: ignore
                return null;
            }
        }
        return null;

    }
    
    /**
     * Reads through the component's attributes map instead of calling the getter directly, so the
     * result follows JSF attribute lookup rules rather than a plain reflective call.
     */
    public static Object getPropertyValue(UIComponent comp, String name) {
        return comp.getAttributes().get(name);
    }

    public static String[] getValueBindingsNames(UIComponent comp) {
        return JSFUtils.instance.getValueBindingNames(comp);
    }

    public static ValueBinding getValueBinding(UIComponent comp, String name) {
        return comp.getValueBinding(name);
    }

    
}
