package com.ralledor.framework.atss.llctaskserver;

/**
 * 
 *         LLC -- Long Live Computation If an exception occurred when dealing
 *         with a task object, use this class to get more error information.
 * 
 * 
 *
 * 
 */
public class LLCException extends Exception {

    /**
     * Fixed so that serialized instances stay readable after the class changes. A different value
     * makes earlier serialized forms fail to deserialize.
     */
    private static final long serialVersionUID = -1964758767580761266L;

    /**
     * Never null-checked. Exceptions.getException(LLCException) dereferences it, so callers must
     * pass a code.
     */
    private final LLCECode errCode;

    /**
     * Create a new LLC exception with error message and error code. This
     * exception is mainly used to be thrown.
     * 
     * @param msg
     *            the detail message that can describe the error happened
     * @param errCode
     *            the error code that has been buffered in LLC, use this to find
     *            more details
     */
    public LLCException(String msg, LLCECode errCode) {
        super(msg);
        this.errCode = errCode;
    }

    /**
     * Create a new LLC exception with error message, error code and a throwable
     * exception. This exception is mainly used to be thrown.
     * 
     * @param msg
     *            the detail message that can describe the error happened
     * @param errCode
     *            the error code that has been buffered in LLC, use this to find
     *            more details
     * @param cause
     *            the real exception that cause this LLC exception, mainly for
     *            debug usage
     */
    public LLCException(String msg, LLCECode errCode, Throwable cause) {
        super(msg, cause);
        this.errCode = errCode;
    }

    /**
     * To get the error code
     * 
     * @return error code
     */
    public LLCECode getErrCode() {
        return errCode;
    }
}
