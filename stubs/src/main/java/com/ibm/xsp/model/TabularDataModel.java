// Stand-in for the XPages runtime: the base of data models over rows and columns.
package com.ibm.xsp.model;

import javax.faces.model.DataModel;

public abstract class TabularDataModel extends DataModel {
}
