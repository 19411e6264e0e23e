/*
 * Builds ServiceExceptions from LLC error codes: each factory puts the LLCECode's string value
 * into the exception and sets its HTTP status from the same code. The code and message come either
 * from the caller or from an LLCException.
 */
package com.ralledor.framework.atss.llctaskserver;

import com.huawei.bsp.remoteservice.exception.ServiceException;

/**
 * 
 * convert LLC error codes and LLCExceptions to service exceptions
 * 
 *
 */
public final class Exceptions {

    private Exceptions() {

    }

    public static ServiceException getException(LLCECode errCode, String msg) {
        ServiceException e = new ServiceException(errCode.getValue(), msg);
        e.setHttpCode(errCode.getHttpCode());
        return e;
    }

    public static ServiceException getException(LLCECode errCode, String msg, Exception cause) {
        ServiceException e = new ServiceException(errCode.getValue(), msg, cause);
        e.setHttpCode(errCode.getHttpCode());
        return e;
    }

    /**
     * The LLCException itself becomes the cause, so its stack trace stays attached.
     */
    public static ServiceException getException(LLCException exception) {
        ServiceException e = new ServiceException(
                                                  exception.getErrCode().getValue(),
                                                  exception.getMessage(),
                                                  exception);
        e.setHttpCode(exception.getErrCode().getHttpCode());
        return e;
    }
}
