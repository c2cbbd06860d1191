/*
 * Writes a complete HTML error page to a PrintWriter in three variants: page not found with the
 * missing URL, a basic page with the exception message, and a full page that adds every stack
 * frame of the exception and its causes. Each variant runs startPage, its own body, then endPage,
 * and every piece of dynamic or localized text goes through HtmlCommonsUtil.toXhtml before it is
 * written.
 */
package com.ibm.domino.xsp.bridge.websrv.util;

import com.ibm.commons.util.HtmlCommonsUtil;
import com.ibm.commons.util.StringUtil;
import com.ibm.domino.xsp.bridge.websrv.ResourceHandler;

import java.io.PrintWriter;

/**
 * The HTML error pages of the dispatcher: the status and message, and for the full page the stack,
 * in the request's language and direction.
 */
public class XSPErrorPage {

    public static void handlePageNotFound(PrintWriter pw, String url, Throwable ex, String lang, boolean isRTL, int errorCode) {
        startPage(pw, lang, isRTL, errorCode);
        // The localized text is formatted with the URL as its argument before conversion, so the
        // URL passes through toXhtml as well.
        pw.println("<p>" + x(StringUtil.format(ResourceHandler.getString("XSPErrorPage.Pagenotfound"), url)) + "</p>"); //$NON-NLS-1$ //$NON-NLS-2$
        writeMessage(pw, ex);
        endPage(pw);
    }

    public static void handleException(PrintWriter pw, Throwable ex, String lang, boolean isRTL, int errorCode) {
        startPage(pw, lang, isRTL, errorCode);
        writeMessage(pw, ex);
        pw.println("<h2>" + x(ResourceHandler.getString("XSPErrorPage.Stack")) + "</h2>"); //$NON-NLS-1$ //$NON-NLS-2$
        pw.println("<pre>"); //$NON-NLS-1$
        // Follows the cause chain: an exception A caused by B prints A's toString and frames, then
        // B's, stopping at the first null cause.
        for(Throwable t=ex; t!=null; t=t.getCause()) {
            pw.println(x(t.toString()));
            for(StackTraceElement e : t.getStackTrace()) {
                pw.println("    at " + x(e.toString())); //$NON-NLS-1$
            }
        }
        pw.println("</pre>"); //$NON-NLS-1$
        endPage(pw);
    }

    public static void handleBasicException(PrintWriter pw, Throwable ex, String lang, boolean isRTL, int errorCode) {
        startPage(pw, lang, isRTL, errorCode);
        writeMessage(pw, ex);
        endPage(pw);
    }

    private static void startPage(PrintWriter pw, String lang, boolean isRTL, int errorCode) {
        pw.print("<!DOCTYPE html>\n<html"); //$NON-NLS-1$
        if(StringUtil.isNotEmpty(lang)) {
            // The lang attribute appears only for a non-empty language; the dir attribute below
            // appears only for right-to-left requests.
            pw.print(" " + DirLangUtil.LANG + "=\"" + x(lang) + "\""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        }
        if(isRTL) {
            pw.print(" " + DirLangUtil.DIR + "=\"" + DirLangUtil.RTL + "\""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        }
        pw.println(">"); //$NON-NLS-1$
        // For code 404 the title is the localized Title text, a space and 404.
        pw.println("<head><title>" + x(ResourceHandler.getString("XSPErrorPage.Title")) + " " + errorCode + "</title></head>"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        pw.println("<body>"); //$NON-NLS-1$
        pw.println("<h1>" + x(ResourceHandler.getString("XSPErrorPage.Anerroroccurred")) + "</h1>"); //$NON-NLS-1$ //$NON-NLS-2$
        pw.println("<p>" + x(StringUtil.format(ResourceHandler.getString("XSPErrorPage.Status"), errorCode)) + "</p>"); //$NON-NLS-1$ //$NON-NLS-2$
    }

    private static void writeMessage(PrintWriter pw, Throwable ex) {
        // Nothing is written for a null exception or one whose message is null or empty.
        if(ex != null && StringUtil.isNotEmpty(ex.getMessage())) {
            pw.println("<p>" + x(StringUtil.format(ResourceHandler.getString("XSPErrorPage.Message"), ex.getMessage())) + "</p>"); //$NON-NLS-1$ //$NON-NLS-2$
        }
    }

    private static void endPage(PrintWriter pw) {
        pw.println("</body>"); //$NON-NLS-1$
        pw.println("</html>"); //$NON-NLS-1$
        // Flushing here pushes the finished page out of any buffer in the writer before control
        // returns to the caller.
        pw.flush();
    }

    private static String x(String s) {
        return HtmlCommonsUtil.toXhtml(s);
    }
}
