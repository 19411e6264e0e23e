/*
 * Stand-in for the remote-service framework's ServiceException, which no registry serves: a checked
 * exception carrying an error id and an HTTP status code.
 */
package com.huawei.bsp.remoteservice.exception;

public class ServiceException extends Exception {

    private static final long serialVersionUID = 1L;

    private final String id;

    private int httpCode;

    public ServiceException(String id, String message) {
        this(id, message, null);
    }

    public ServiceException(String id, String message, Throwable cause) {
        super(message, cause);
        this.id = id;
    }

    public ServiceException(String message, Throwable cause) {
        this(null, message, cause);
    }

    public ServiceException(String message) {
        this(null, message, null);
    }

    public String getId() {
        return id;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }
}
