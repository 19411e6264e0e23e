package com.ralledor.framework.atss.llctaskserver.intf;

import com.ralledor.framework.atss.llctaskserver.LLCECode;
import com.ralledor.framework.atss.llctaskserver.LLCTask;

/**
 * 用户处理器接口定义
 *
 * @param <P>  用户参数类型
 * @param <S>  用户状态类型
 * @param <R>  用户结果类型
 */
public interface ILLCTaskProcessor<P, S, R> {
    /**
     * Every callback reports its outcome through LLCECode, and none declares a checked exception.
     */
    LLCECode initTask(LLCTask<P, S, R> task);

    LLCECode process(LLCTask<P, S, R> task);

    LLCECode cancel(LLCTask<P, S, R> task, boolean delTask);

    LLCECode resume(LLCTask<P, S, R> task);
}
