/*
 * Checks how Exceptions.getException builds a ServiceException. From an LLCECode and a message, it
 * takes the code's value as id and the code's HTTP status. From an LLCException, it takes that
 * exception's code and message and keeps the exception as the cause.
 */
package com.ralledor.framework.atss.llctaskserver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.huawei.bsp.remoteservice.exception.ServiceException;

import org.junit.jupiter.api.Test;

class ExceptionsTest {

    @Test
    void codesAndLLCExceptionsBecomeServiceExceptions() {
        ServiceException e = Exceptions.getException(LLCECode.NOT_EXIST, "gone");
        assertEquals("1000021", e.getId());
        assertEquals(404, e.getHttpCode());
        assertEquals("gone", e.getMessage());

        LLCException cause = new LLCException("bad id", LLCECode.INVALID_TASKID);
        e = Exceptions.getException(cause);
        assertEquals("1000024", e.getId());
        assertEquals(400, e.getHttpCode());
        assertEquals("bad id", e.getMessage());
        assertSame(cause, e.getCause());
    }
}
