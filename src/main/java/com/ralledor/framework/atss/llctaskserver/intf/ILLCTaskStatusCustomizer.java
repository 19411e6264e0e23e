/*
 * Builds a task's status of type S from its LLCTask, or throws LLCException if that fails.
 */
package com.ralledor.framework.atss.llctaskserver.intf;

import com.ralledor.framework.atss.llctaskserver.LLCException;
import com.ralledor.framework.atss.llctaskserver.LLCTask;

public interface ILLCTaskStatusCustomizer<P, S, R> {
    S customize(LLCTask<P, S, R> task) throws LLCException;
}
