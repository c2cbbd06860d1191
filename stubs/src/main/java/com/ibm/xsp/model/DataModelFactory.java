// Stand-in for the XPages runtime: turns a data source's value into a JSF data model (null when the
// value is not of its kind).
package com.ibm.xsp.model;

import javax.faces.model.DataModel;

public interface DataModelFactory {

	DataModel createDataModel(Object data);
}
