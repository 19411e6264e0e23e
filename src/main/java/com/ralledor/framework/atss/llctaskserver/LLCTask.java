package com.ralledor.framework.atss.llctaskserver;

import com.huawei.bsp.remoteservice.exception.ServiceException;

import java.util.List;

/**
 * @param <P>
 *            type of param
 * @param <S>
 *            type of status
 * @param <R>
 *            type of result
 * 
 *            <p>
 *            the base class of a long live computation task.
 *            </p>
 * 
 *            <p>
 *            This class only used to represent the details of a task,
 *            <B>WITHOUT ANY PERSISTENCE</B> and <B>APPLY</B> capability.
 *            </p>
 * 
 */
public class LLCTask<P, S, R> {

    /**
     * Base holds id, category and times. Param, status and result live only in these fields, with
     * no storage behind them.
     */
    private final TaskBase base;

    protected P param;

    protected S status;

    protected R result;

    LLCTask(TaskBase base) {
        this.base = new TaskBase(base);
    }

    LLCTask(String taskId, String category) {
        base = new TaskBase(taskId, category);
    }

    TaskBase getTaskBase() {
        return base;
    }

    /* framework methods, should not be modified in task code */

    /**
     * 
     * @return param of task
     */
    public P getParam() throws LLCException, ServiceException {
        // Returns the in-memory value only. It stays null until updateParam is called.
        return param;
    }

    /**
     * 
     * @param param
     *            param of the task
     */
    public LLCECode updateParam(P param) throws ServiceException {
        // Sets the field and always returns OK. Nothing is persisted here.
        this.param = param;
        return LLCECode.OK;
    }

    /**
     * 
     * @return status of task
     */
    public S getStatus() throws LLCException, ServiceException {
        return this.status;
    }

    /**
     * 
     * @param status
     *            stuatus of the task
     */
    public LLCECode updateStatus(S status) throws ServiceException {
        this.status = status;
        return LLCECode.OK;
    }

    /**
     * 
     * @return result of task
     */
    public R getResult() throws LLCException, ServiceException {
        return this.result;
    }

    /**
     * 
     * @param result
     *            result of the task
     */
    public LLCECode updateResult(R result) throws ServiceException {
        this.result = result;
        return LLCECode.OK;
    }

    /**
     * 
     * @param name
     *            name of the ex data
     * @param clazz
     *            clazz of ex data
     * @return ex data of task
     * @throws LLCException
     *             on any error
     */
    // CHECKSTYLE:OFF
    public <E> E getExData(String name, Class<E> clazz) throws LLCException, ServiceException {
        // A plain task has no storage, so ex data and all echo operations always throw. LLCTaskEx
        // overrides them.
        throw new ServiceException("Can't call getExData on Task");
    }

    /**
     * 
     * @param name
     *            name of the ex data
     * @param exData
     *            ex data
     */
    public <E> LLCECode setExData(String name, E exData) throws ServiceException {
        throw new ServiceException("Can't call setExData on Task");
    }

    /**
     * 
     * @return echo count of the task
     * @throws LLCException
     *             on error
     */
    public int getEchoCount() throws LLCException, ServiceException {
        throw new ServiceException("Can't call getEchoCount on Task");
    }

    /**
     * 
     * @param from
     *            the position to get
     * @param count
     *            count data to get
     * @param clazz
     *            class of echo data
     * @return the content of echo data from the position specified by 'from' and
     *             'count' parameters
     * @throws LLCException
     *             on any error.
     */
    public <E> List<E> getEcho(int from, int count, Class<E> clazz) throws LLCException, ServiceException {
        throw new ServiceException("Can't call getEchoCount on Task");
    }

    /**
     * Append an echo data to the end of the echo list
     * 
     * @param echo
     *            the echo data
     */
    public <E> LLCECode appendEcho(E echo) throws ServiceException {
        throw new ServiceException("Can't call getEchoCount on Task");
    }

    /**
     * batch append echo data to the end of echo list
     * 
     * @param echo
     *            an list of echo data
     */
    public <E> LLCECode appendEcho(List<E> echo) throws ServiceException {
        throw new ServiceException("Can't call getEchoCount on Task");
    }

    /**
     * clear all echo data
     */
    public LLCECode clearEcho() throws ServiceException {
        throw new ServiceException("Can't call getEchoCount on Task");
    }

    /* generated methods, should not be modified by task code */

    /**
     * @return the taskId
     */
    public final String getTaskId() {
        return base.getTaskId();
    }

    /**
     * 
     * @return last update time of task
     */
    public long getLastUpdateTime() throws LLCException {
        // Reads the local base. LLCTaskEx overrides this to read the stored task instead.
        return base.getLastUpdateTime();
    }

    /**
     * Package-private, so only framework code can stamp the time. LLCTaskEx calls it before
     * persisting status or result.
     */
    LLCECode updateLastUpdateTime(long lastUpdateTime) {
        base.setLastUpdateTime(lastUpdateTime);
        return LLCECode.OK;
    }

    /**
     * @return the createTime
     */
    public final long getCreateTime() {
        return base.getCreateTime();
    }

    /**
     * @return the category
     */
    public final String getCategory() {
        return base.getCategory();
    }

    /**
     * Remove all the resources allocated for the task. All the remaining
     * methods are still can be called but useless. Other parts that holding the
     * task reference should not use the reference any more.
     * 
     * @throws LLCException
     *             if any error occurred.
     */
    public LLCECode remove() throws LLCException {
        // Clears id, category, param, status and result, so getTaskId returns "" afterwards. The
        // create time and update time are kept.
        base.setTaskId(null);
        base.setCategory(null);
        param = null;
        status = null;
        result = null;
        return LLCECode.OK;
    }
    // CHECKSTYLE:ON
}
