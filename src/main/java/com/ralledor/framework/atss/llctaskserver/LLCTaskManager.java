/*
 * Runs long-lived tasks of one processor type with a parameter P, a status S and a result R.
 * create gives the task an id (the caller's or a generated one), lets the processor initialise it,
 * and only then stores it. begin, getStatus, getResult and cancel load the stored task through
 * getTask and hand it to the processor or a customizer. Every LLCException and every non-OK
 * LLCECode is turned into a ServiceException through Exceptions. The storage is keyed by a service
 * name derived from the processor, and that name scopes the list and count queries.
 */
package com.ralledor.framework.atss.llctaskserver;

import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.ralledor.framework.atss.llctaskserver.intf.ILLCTaskProcessor;
import com.ralledor.framework.atss.llctaskserver.intf.ILLCTaskResultCustomizer;
import com.ralledor.framework.atss.llctaskserver.intf.ILLCTaskStatusCustomizer;
import com.utraffic.cbb.common.util.UUIDUtils;

import java.util.List;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * Course-grained long-live task adapted by task server.<br>
 *
 */
public class LLCTaskManager<P, S, R> {
    private static final Logger LOGGER = LoggerFactory.getLogger(LLCTaskManager.class);

    private final String title;
    private final ILLCTaskProcessor<P, S, R> processor;
    private final LLCTaskStorage<P, S, R> storage;

    /**
     * The storage service name is built from the processor's class, so two managers in one
     * application whose processors share a simple class name also share list and count results.
     */
    public LLCTaskManager(LLCParams llcParams, ILLCTaskProcessor<P, S, R> processor, Class<P> typeP,
            Class<S> typeS,
            Class<R> typeR) {
        this.processor = processor;
        this.title = LLCUtil.createTitle(llcParams.getTitle());
        this.storage = new LLCTaskStorage<>(getTaskServiceName(processor), title, llcParams.getLlcTaskDao(), typeP,
                typeS, typeR);
    }

    /**
     * Lower-cases with Locale.ENGLISH so the result does not depend on the default locale. For
     * example, application "Demo" with processor class FooProcessor gives "demo_FooProcessor".
     */
    private String getTaskServiceName(ILLCTaskProcessor<P, S, R> processor) {
        return DefaultEnvUtil.getAppName().toLowerCase(Locale.ENGLISH) + "_"
                + processor.getClass().getSimpleName();
    }

    /**
     * A missing task becomes a NOT_EXIST ServiceException here, so callers of this method never
     * receive null.
     */
    public LLCTask<P, S, R> getTask(String taskId) throws ServiceException {
        LLCTask<P, S, R> task;
        try {
            task = storage.getTask(taskId);
        } catch (LLCException e) {
            throw Exceptions.getException(e);
        }
        if (task == null) {
            String msg = title + "Taskid is not exist, taskId:" + taskId;
            LOGGER.error(msg);
            throw Exceptions.getException(LLCECode.NOT_EXIST, msg);
        }
        return task;
    }

    public String create(String category, String taskId, P param) throws ServiceException {
        LOGGER.info("{}Receive a new task, category: {}, taskId: {}", title, category, taskId);

        String newTaskId = "";
        // A null or empty id falls back to a generated UUID. A supplied id is used as given; only
        // storage checks its length.
        if (taskId == null || taskId.isEmpty()) {
            newTaskId = UUIDUtils.createBase64Uuid();
        } else {
            newTaskId = taskId;
        }
        // The processor sees the task with its param already set, before anything is persisted. If
        // initTask fails, nothing is stored.
        LLCTask<P, S, R> task = new LLCTask<>(newTaskId, category);
        task.updateParam(param);
        // initialize task
        LLCECode ret = processor.initTask(task);

        if (!ret.isOK()) {
            String msg = title + "failed to init task, errCode: " + ret.getValue();
            LOGGER.error(msg);
            throw Exceptions.getException(ret, msg);
        }

        // save task
        ret = storage.createTask(task);
        if (!ret.isOK()) {
            String msg = title + "failed to create task, errCode: " + ret.getValue();
            LOGGER.error(msg);
            throw Exceptions.getException(ret, msg);
        }
        LOGGER.info("{}New task created, taskId: {}", title, newTaskId);
        return newTaskId;
    }

    public void begin(String taskId) throws ServiceException {
        LLCTask<P, S, R> task = getTask(taskId);
        // This method only dispatches to the processor; any state change is left to the processor.
        LLCECode ret = processor.process(task);

        if (!ret.isOK()) {
            String msg = title + "Failed to process task, taskId: " + taskId + ", errCode: " + ret.getValue();
            LOGGER.error(msg);
            throw Exceptions.getException(ret, msg);
        }
        LOGGER.info("{}Task started, taskId: {}", title, taskId);
    }

    public S getStatus(String taskId, ILLCTaskStatusCustomizer<P, S, R> customizer) throws ServiceException {
        LLCTask<P, S, R> task = getTask(taskId);
        try {
            // With no customizer the stored status is returned directly. A customizer receives the
            // whole task and can derive a different S from it.
            if (customizer == null) {
                return task.getStatus();
            }
            return customizer.customize(task);
        } catch (LLCException e) {
            LOGGER.error("{}Failed to get taskstatus, taskId: {}, customizer: {}", title, taskId, customizer, e);
            throw Exceptions.getException(e);
        }
    }

    public R getResult(String taskId, ILLCTaskResultCustomizer<P, S, R> customizer) throws ServiceException {
        LLCTask<P, S, R> task = getTask(taskId);
        try {
            // Same pattern as getStatus: the stored result, or whatever the customizer derives
            // from the task.
            if (customizer == null) {
                return task.getResult();
            }
            return customizer.customize(task);
        } catch (LLCException e) {
            LOGGER.error("{}Exception when get taskresult, taskId: {}, customizer: {}", title, taskId, customizer, e);
            throw Exceptions.getException(e);
        }
    }

    public LLCECode cancel(String taskId) throws ServiceException {
        LLCTask<P, S, R> task = getTask(taskId);
        return cancel(task, false);
    }

    /**
     * TOK is tested first, so it is logged as pending and returned even if isOK would reject it.
     * Any other code that fails isOK is thrown.
     */
    public LLCECode cancel(LLCTask<P, S, R> task, boolean delTask) throws ServiceException {
        LLCECode ret = processor.cancel(task, delTask);
        if (LLCECode.TOK == ret) {
            LOGGER.info("{}Task to be canceled, tadkId: {}", title, task.getTaskId());
        } else if (!ret.isOK()) {
            String msg = title + "Failed to cancel task, taskId: " + task.getTaskId() + ", errCode: "
                    + ret.getValue();
            LOGGER.error(msg);
            throw Exceptions.getException(ret, msg);
        } else {
            LOGGER.info("{}Task cancelled, tadkId: {}", title, task.getTaskId());
        }

        return ret;
    }

    /**
     * Unlike getTask, a missing task counts as success here, so deleting the same id twice returns
     * OK both times.
     */
    public LLCECode delete(String taskId) throws ServiceException {
        LLCTask<P, S, R> task;
        try {
            task = storage.getTask(taskId);
        } catch (LLCException e) {
            throw Exceptions.getException(e);
        }
        if (task == null) {
            // task already deleted
            LOGGER.info("{}Task to be delete is not exist, tadkId: {}", title, taskId);
            return LLCECode.OK;
        } else {
            // The processor cancels with delTask true, and the stored task is removed only when
            // cancel returns exactly OK. Any other returned code, such as TOK, leaves the task
            // stored and is passed back to the caller.
            LLCECode ret = cancel(task, true);
            if (LLCECode.OK == ret) {
                ret = storage.removeTask(taskId);
                if (!ret.isOK()) {
                    String msg = title + "Failed to remove task, taskId: " + task.getTaskId() + ", errCode: "
                            + ret.getValue();
                    LOGGER.error(msg);
                    throw Exceptions.getException(ret, msg);
                }
                LOGGER.info("{}Task deleted, tadkId: {}", title, taskId);
            } else {
                LOGGER.info("{}Task to be deleted, tadkId: {}", title, taskId);
            }
            return ret;
        }
    }

    /**
     * The storage limits these ids to this manager's service name; LLCException is mapped to
     * ServiceException.
     */
    public List<String> getAllTask() throws ServiceException {
        try {
            return storage.getAllTasks();
        } catch (LLCException e) {
            throw Exceptions.getException(e);
        }
    }

    public int getTaskCount() throws ServiceException {
        try {
            return storage.getTaskCount();
        } catch (LLCException e) {
            throw Exceptions.getException(e);
        }
    }

    public List<String> getTaskByCategory(String category) throws ServiceException {
        try {
            return storage.getTaskByCategory(category);
        } catch (LLCException e) {
            throw Exceptions.getException(e);
        }
    }
}
