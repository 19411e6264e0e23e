/*
 * Maps tasks onto an ILLCTaskDao. Storage holds only a task's base record; each read wraps that
 * base in a new LLCTaskEx bound to the same dao, title and type tokens, so later updates go
 * through the dao. Inserts, counts and list queries use the service name, while lookups, existence
 * checks and removal use the task id alone. The list queries return task ids rather than tasks.
 */
package com.ralledor.framework.atss.llctaskserver;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.ralledor.framework.atss.llctaskserver.intf.ILLCTaskDao;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * class responsible for task management<br>
 * 
 */
public class LLCTaskStorage<P, S, R> {
    private static final Logger LOGGER = LoggerFactory.getLogger(LLCTaskStorage.class);

    /**
     * Class tokens that each composed task receives through setTypeReference.
     */
    private final Class<P> typeP; // param
    private final Class<S> typeS; // status
    private final Class<R> typeR; // result

    private final String title;
    private final ILLCTaskDao dao;
    /**
     * Scopes inserts, counts and list queries; lookups and removal by id do not use it.
     */
    private String svcName = "DefaultSvcName";

    public LLCTaskStorage(String svcName, String title, ILLCTaskDao llcTaskDao, Class<P> typeP, Class<S> typeS,
            Class<R> typeR) {
        this.svcName = svcName;
        this.dao = llcTaskDao;
        this.title = LLCUtil.createTitle(title);
        this.typeP = typeP;
        this.typeS = typeS;
        this.typeR = typeR;
    }

    /**
     * Validates the id, inserts only the task base under svcName, then writes each non-null
     * initial status, param and result through a composed task so each goes via the dao. A failed
     * update is only logged, and the method still returns OK once the insert has succeeded. An
     * LLCException or ServiceException while reading the originals is rethrown as a
     * ServiceException.
     */
    public LLCECode createTask(LLCTask<P, S, R> oriTask) throws ServiceException {
        LLCECode ret;
        if (!LLCUtil.valilateTaskId(oriTask.getTaskId())) {
            LOGGER.error("{}Invalid taskId: {}", title, oriTask.getTaskId());
            return LLCECode.INVALID_TASKID;
        }

        // Only the base is inserted; svcName is passed alongside it.
        LLCTaskEx<P, S, R> task = composeTask(oriTask.getTaskBase());
        ret = this.dao.insertTask(svcName, task.getTaskBase());
        if (!ret.isOK()) {
            LOGGER.error("{}Failed to insert task taskid: {}, err: {}", title, oriTask.getTaskId(), ret);
            return ret;
        }

        // save initial status, param and result
        try {
            S status = oriTask.getStatus();
            P param = oriTask.getParam();
            R result = oriTask.getResult();

            if (status != null) {
                ret = task.updateStatus(status);
                if (!ret.isOK()) {
                    LOGGER.error("{}Failed to update initial status of task, taskid: {}, err: {}", title,
                            oriTask.getTaskId(), ret.getValue());
                }
            }
            if (param != null) {
                ret = task.updateParam(param);
                if (!ret.isOK()) {
                    LOGGER.error("{}Failed to update initial param of task, taskid: {}, err: {}", title,
                            oriTask.getTaskId(), ret.getValue());
                }
            }
            if (result != null) {
                ret = task.updateResult(result);
                if (!ret.isOK()) {
                    LOGGER.error("{}Failed to update initial result of task, taskid: {}, err: {}", title,
                            oriTask.getTaskId(), ret.getValue());
                }
            }
        } catch (LLCException | ServiceException e) {
            throw new ServiceException("Exception when get original data", e);
        }
        return LLCECode.OK;
    }

    /**
     * Each call builds a fresh LLCTaskEx; nothing is cached between calls.
     */
    private LLCTaskEx<P, S, R> composeTask(TaskBase base) {
        LLCTaskEx<P, S, R> task = new LLCTaskEx<>(base, dao);
        task.setTitle(title);
        task.setTypeReference(typeP, typeS, typeR);
        return task;
    }

    public LLCTask<P, S, R> getTask(String taskId) throws LLCException {
        // Returns null when the dao has no base for the id, which lets callers tell a missing task
        // apart from an error.
        TaskBase base = dao.getTask(taskId);
        if (base == null) {
            return null;
        }
        return composeTask(base);
    }

    public boolean taskExist(String taskId) throws LLCException {
        return dao.taskExists(taskId);
    }

    public LLCECode removeTask(String taskId) {
        LLCECode ret = dao.removeTask(taskId);
        if (!ret.isOK()) {
            LOGGER.error("{}failed to remove task from remote, task id: {}, errCode: {}", title, taskId, ret.getValue());
        }
        return ret;
    }

    public int getTaskCount() throws LLCException {
        return dao.getTaskCount(svcName);
    }

    /**
     * Never returns null: a null or empty dao result gives a new empty list, otherwise the ids
     * keep the dao's order.
     */
    public List<String> getAllTasks() throws LLCException {
        List<TaskBase> bases = dao.getAllTask(svcName);
        if (bases == null || bases.isEmpty()) {
            return new ArrayList<>();
        }
        List<String> tasks = new ArrayList<>(bases.size());
        for (TaskBase base : bases) {
            tasks.add(base.getTaskId());
        }
        return tasks;
    }

    public List<String> getTaskByCategory(String category) throws LLCException {
        // A null category is queried as an empty string; the result follows the same empty-list
        // rule as getAllTasks.
        String newCategory = "";
        if (category == null) {
            newCategory = "";
        } else {
            newCategory = category;
        }
        List<TaskBase> bases = dao.getTaskByCategory(svcName, newCategory);
        if (bases == null || bases.isEmpty()) {
            return new ArrayList<>();
        }
        List<String> tasks = new ArrayList<>(bases.size());
        for (TaskBase base : bases) {
            tasks.add(base.getTaskId());
        }
        return tasks;
    }
}
