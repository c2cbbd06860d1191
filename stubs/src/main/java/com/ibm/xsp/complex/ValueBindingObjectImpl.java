// Stand-in for the XPages runtime: the base of complex property objects that hold value bindings.
package com.ibm.xsp.complex;

public class ValueBindingObjectImpl {
}
