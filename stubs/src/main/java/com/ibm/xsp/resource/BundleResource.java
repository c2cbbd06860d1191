// Stand-in for the XPages runtime's BundleResource: a resource bundle that a page declares.
package com.ibm.xsp.resource;

public class BundleResource {
}
