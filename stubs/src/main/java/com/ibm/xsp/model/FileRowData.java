// Stand-in for the XPages runtime: one row of a file list (an attachment).
package com.ibm.xsp.model;

public interface FileRowData {

	String getName();

	long getLength();
}
