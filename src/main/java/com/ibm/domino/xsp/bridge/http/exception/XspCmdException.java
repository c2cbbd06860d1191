package com.ibm.domino.xsp.bridge.http.exception;

/**
 * XSP Command Exception class.
 * 
 */
public class XspCmdException extends Exception {

    /**
     * The cmd return code.
     */
    protected int _returnCode;

    /**
     * Constructor with an empty message. 
     * 
     * @param returnCode
     */
    public XspCmdException(int returnCode) {
        // The message becomes codeToString(returnCode) followed by ": ", so this form leaves a
        // trailing separator, as in "HTTP: Success: ".
        this(returnCode, "");
    }

    /**
     * Constructor. 
     * 
     * @param returnCode
     * @param message
     */
    public XspCmdException(int returnCode, String message) {
        // The return code is kept both in the message text and in the field. For example, code 2
        // with "x" gives "HTTP: Internal error: x".
        super(new StringBuilder(codeToString(returnCode)).append(": ").append(message).toString());
        this._returnCode = returnCode;
    }

    /**
     * Returns the command return code
     */
    public int getReturnCode() {
        return _returnCode;
    }
    
    /**
     * Convert an error code to a string
     * 
     * @param code        command's return code to convert
     * @return            String description of the return code
     */
    public static String codeToString(final int code) {

        final String ret;
        switch (code) {
        case -1:
            ret = "HTTP: Unsupported";
            break;
        case 0:
            ret = "HTTP: Success";
            break;
        case 1:
            ret = "HTTP: Error Reading Post Data";
            break;
        case 2:
            ret = "HTTP: Internal error";
            break;
        case 3:
            ret = "HTTP: Invalid or corrupt context handle";
            break;
        // An unlisted code is shown as its plain number, so 7 gives "7".
        default:
            ret = Integer.toString(code);
            break;
        }
        return ret;
    }
}
