/*
 * Registers DispatchResource as the service's only resource class and offers static helpers that
 * turn a message or an exception into an HTTP response typed application/xml.
 */
package com.ibm.domino.services.autoupdate.service;

import com.ibm.domino.das.service.RestService;
import com.ibm.domino.services.autoupdate.resources.DispatchResource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashSet;
import java.util.Set;

import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.ResponseBuilder;
import javax.ws.rs.core.Response.Status;

public class AutoupdateService extends RestService {

    public AutoupdateService() {
    }

    @Override
    public Set<Class<?>> getClasses() {
        Set<Class<?>> set = new HashSet<Class<?>>();
        set.add(DispatchResource.class);
        return set;
    }

    public static Response createErrorResponse(String msg, Status status) {
        ResponseBuilder builder = Response.status(status);
        builder.type("application/xml");
        builder.entity(msg);
        return builder.build();
    }

    /**
     * Sends the stack trace as the body with status 500; the autoflushing PrintWriter pushes each
     * printed line into baos before toString reads it.
     */
    public static Response createErrorResponse(Exception e) {
        String error = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            PrintWriter pw = new PrintWriter(baos, true);
            e.printStackTrace(pw);
            baos.flush();
            error = baos.toString();
        }
        catch (IOException ioe) {
            error = e.getMessage();
        }
        return createErrorResponse(error, Status.INTERNAL_SERVER_ERROR);
    }

    /**
     * Messages given without a status get 400, Bad Request.
     */
    public static Response createErrorResponse(String msg) {
        return createErrorResponse(msg, Status.BAD_REQUEST);
    }

}
