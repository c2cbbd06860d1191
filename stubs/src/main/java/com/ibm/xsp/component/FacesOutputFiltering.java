// Stand-in for the XPages runtime: marks a component or action whose HTML output goes through the
// runtime's HTML filters. Nothing calls its members here.
package com.ibm.xsp.component;

public interface FacesOutputFiltering {
}
