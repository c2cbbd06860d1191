// Stand-in for the XPages runtime: the base of its value bindings, attached to a component.
package com.ibm.xsp.binding;

import javax.faces.el.ValueBinding;

public abstract class ValueBindingEx extends ValueBinding {
}
