// Stand-in for the XPages runtime: the JSF application of an XPages application (the platform
// names it as the source of its log entries).
package com.ibm.xsp.application;

public class DesignerApplicationEx {
}
