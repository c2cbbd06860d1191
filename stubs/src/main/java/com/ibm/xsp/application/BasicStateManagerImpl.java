// Stand-in for the XPages runtime's BasicStateManagerImpl: the pages (view roots) a session keeps under "__XSP_STATE_BASIC".
package com.ibm.xsp.application;

import java.io.Serializable;

import javax.faces.component.UIViewRoot;

public class BasicStateManagerImpl {

	public static class ViewHolder implements Serializable {
		private static final long serialVersionUID = 1L;
		private final Object[] viewRoots;
		public ViewHolder(Object[] viewRoots) {
			this.viewRoots = viewRoots;
		}
		public Object[] getViewRoots() {
			return viewRoots;
		}
		// The page's view id
		public String toString(Object viewRoot) {
			return viewRoot instanceof UIViewRoot ? ((UIViewRoot)viewRoot).getViewId() : String.valueOf(viewRoot);
		}
	}
}
