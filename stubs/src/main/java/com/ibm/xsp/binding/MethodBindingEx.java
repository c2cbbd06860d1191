// Stand-in for the XPages runtime: the base of simple actions, a method binding with value bindings
// for its properties, attached to a component, whose state the runtime saves with the view.
package com.ibm.xsp.binding;

import java.util.HashMap;
import java.util.Map;

import javax.faces.component.StateHolder;
import javax.faces.component.UIComponent;
import javax.faces.component.UIComponentBase;
import javax.faces.context.FacesContext;
import javax.faces.el.MethodBinding;
import javax.faces.el.ValueBinding;

public abstract class MethodBindingEx extends MethodBinding implements StateHolder {

	private Map<String, ValueBinding> valueBindings = new HashMap<String, ValueBinding>();
	private UIComponent component;
	private boolean transientFlag;

	public ValueBinding getValueBinding(String name) {
		return valueBindings.get(name);
	}

	public void setValueBinding(String name, ValueBinding binding) {
		valueBindings.put(name, binding);
	}

	public UIComponent getComponent() {
		return component;
	}

	public void setComponent(UIComponent component) {
		this.component = component;
	}

	public FacesContext getFacesContext() {
		return FacesContext.getCurrentInstance();
	}

	public Object saveState(FacesContext context) {
		return UIComponentBase.saveAttachedState(context, valueBindings);
	}

	@SuppressWarnings("unchecked")
	public void restoreState(FacesContext context, Object state) {
		valueBindings = (Map<String, ValueBinding>) UIComponentBase.restoreAttachedState(context, state);
	}

	public boolean isTransient() {
		return transientFlag;
	}

	public void setTransient(boolean transientFlag) {
		this.transientFlag = transientFlag;
	}
}
