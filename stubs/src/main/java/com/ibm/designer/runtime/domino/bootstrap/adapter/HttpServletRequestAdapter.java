// Stand-in for the XPages runtime adapter (LCD): the request as the host hands it to the services.
package com.ibm.designer.runtime.domino.bootstrap.adapter;

public interface HttpServletRequestAdapter {

	// the conversation (browser) within the session, where the host tells one
	default String getConversationId() {
		return null;
	}
}
