/*
 * Builds a task's result of type R from its LLCTask, or throws LLCException if that fails.
 */
package com.ralledor.framework.atss.llctaskserver.intf;

import com.ralledor.framework.atss.llctaskserver.LLCException;
import com.ralledor.framework.atss.llctaskserver.LLCTask;

public interface ILLCTaskResultCustomizer<P, S, R> {
    R customize(LLCTask<P, S, R> task) throws LLCException;
}
