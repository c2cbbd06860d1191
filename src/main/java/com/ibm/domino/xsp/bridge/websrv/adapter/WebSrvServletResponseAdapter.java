package com.ibm.domino.xsp.bridge.websrv.adapter;

import com.ibm.designer.runtime.domino.bootstrap.adapter.HttpServletResponseAdapter;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

/**
 * Servlet response wrapper: the web container's response as the LCD takes it.
 */
public class WebSrvServletResponseAdapter extends HttpServletResponseWrapper implements HttpServletResponseAdapter {

    /**
     * The request adapter is accepted but not kept; every call goes straight to the container's
     * response.
     */
    public WebSrvServletResponseAdapter(WebSrvServletRequestAdapter request, HttpServletResponse delegate) {
        super(delegate);
    }
}
