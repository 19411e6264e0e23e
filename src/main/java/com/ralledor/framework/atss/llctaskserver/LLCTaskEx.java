/*
 * Gives LLCTask persistence: param, status, result, extra-data and echo calls go through the
 * ILLCTaskDao in dao, with values turned into JSON text by one shared Jackson mapper on write and
 * decoded on read. Writes first set the in-memory fields through the parent, then store the text
 * under the task id. These reads ignore the in-memory fields and ask the DAO. Mapping errors
 * become ServiceExceptions whose message starts with title, and DAO error codes are logged and
 * mostly handed back to the caller.
 */
package com.ralledor.framework.atss.llctaskserver;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.ralledor.framework.atss.llctaskserver.intf.ILLCTaskDao;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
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
 *            This class inherit from {@link LLCTask}
 *            providing accessibility of persistence. And method through this
 *            class can throw exception depending on system status.
 *            </p>
 * 
 */
public class LLCTaskEx<P, S, R> extends LLCTask<P, S, R> {

    private static final Logger LOGGER = LoggerFactory.getLogger(LLCTaskEx.class);

    /**
     * One mapper shared by all instances, used for every value written and read.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private final ILLCTaskDao dao;

    /**
     * Target classes for decoding param, status and result. They are set only by setTypeReference,
     * so it has to be called before getParam, getStatus or getResult decode stored data.
     */
    private Class<P> typeP;

    private Class<S> typeS;

    private Class<R> typeR;

    /**
     * Prefix for every log line and exception message of this task, kept until setTitle replaces
     * it.
     */
    private String title = "LLC: ";

    LLCTaskEx(TaskBase base, ILLCTaskDao dao) {
        super(base);
        this.dao = dao;
    }

    LLCTaskEx(String taskId, String category, ILLCTaskDao dao) {
        super(taskId, category);
        this.dao = dao;
    }

    void setTypeReference(Class<P> typeP, Class<S> typeS, Class<R> typeR) {
        this.typeP = typeP;
        this.typeS = typeS;
        this.typeR = typeR;
    }

    void setTitle(String title) {
        this.title = title;
    }

    /* framework methods, should not be modified in task code */

    @Override
    public P getParam() throws LLCException, ServiceException {
        try {
            String data = dao.getParam(getTaskId());
            // A missing stored value (null from the DAO) yields null instead of being decoded.
            return data == null ? null : MAPPER.readValue(data, typeP);
        } catch (IOException e) {
            // Jackson's parse and mapping errors are IOExceptions, so they end up here, wrapped
            // with the title prefix.
            throw new ServiceException(title + "Exception when get remote param", e);
        }
    }

    @Override
    public LLCECode updateParam(P param) throws ServiceException {
        // The in-memory field is set before the write and stays set even if serialising or storing
        // fails.
        super.updateParam(param);
        try {
            String data = MAPPER.writeValueAsString(param);
            LLCECode ret = dao.updateParam(getTaskId(), data);
            // A failed store is only logged; its code is still returned to the caller.
            if (!ret.isOK()) {
                LOGGER.error("{}Failed to update param, task: {}, ret: {}", title, getTaskId(), ret.getValue());
            }
            return ret;
        } catch (IOException e) {
            throw new ServiceException(title + "Exception when update remote param", e);
        }
    }

    @Override
    public S getStatus() throws LLCException, ServiceException {
        try {
            String data = dao.getStatus(getTaskId());
            return data == null ? null : MAPPER.readValue(data, typeS);
        } catch (IOException e) {
            throw new ServiceException(title + "Exception when get remote status", e);
        }
    }

    @Override
    public LLCECode updateStatus(S status) throws ServiceException {
        super.updateStatus(status);
        // Stamps the local base with the current time so the later updateTask call carries that
        // time to storage.
        super.updateLastUpdateTime(System.currentTimeMillis());
        try {
            String data = MAPPER.writeValueAsString(status);
            LLCECode ret = dao.updateStatus(getTaskId(), data);
            if (!ret.isOK()) {
                LOGGER.error("{}Failed to update status, task: {}, ret: {}", title, getTaskId(), ret.getValue());
                // If the status itself was not stored, the DAO code is returned and the update
                // time is not written.
                return ret;
            }
            // Persists the task base with the time stamped above. A failure here is logged, but
            // the method still reports OK because the status was already saved.
            ret = dao.updateTask(this.getTaskBase());
            if (!ret.isOK()) {
                LOGGER.error("{}Failed to update status updatetime, task: {}, ret: {}", title, getTaskId(), ret.getValue());
            }
            return LLCECode.OK;
        } catch (IOException e) {
            throw new ServiceException(title + "Exception when update remote status", e);
        }
    }

    @Override
    public R getResult() throws LLCException, ServiceException {
        try {
            String data = dao.getResult(getTaskId());
            return data == null ? null : MAPPER.readValue(data, typeR);
        } catch (IOException e) {
            throw new ServiceException(title + "Exception when get remote result", e);
        }
    }

    @Override
    public LLCECode updateResult(R result) throws ServiceException {
        super.updateResult(result);
        // Same order as updateStatus: stamp the time, store the result, then store the base with
        // the new time.
        super.updateLastUpdateTime(System.currentTimeMillis());
        try {
            String data = MAPPER.writeValueAsString(result);
            LLCECode ret = dao.updateResult(getTaskId(), data);
            if (!ret.isOK()) {
                LOGGER.error("{}Failed to update result, task: {}, ret: {}", title, getTaskId(), ret.getValue());
                return ret;
            }
            ret = dao.updateTask(this.getTaskBase());
            if (!ret.isOK()) {
                LOGGER.error("{}Failed to update result updatetime, task: {}, ret: {}", title, getTaskId(), ret.getValue());
            }
            return LLCECode.OK;
        } catch (IOException e) {
            throw new ServiceException(title + "Exception when update remote result", e);
        }
    }

    @Override
    public <E> E getExData(String name, Class<E> clazz) throws LLCException, ServiceException {
        try {
            String data = dao.getExData(getTaskId(), name);
            // Extra data is stored under the caller's name, and the caller's class picks the
            // decoding type, so one task can hold values of different types.
            return data == null ? null : MAPPER.readValue(data, clazz);
        } catch (IOException e) {
            throw new ServiceException(title + "Exception when get remote exData", e);
        }
    }

    @Override
    public <E> LLCECode setExData(String name, E exData) throws ServiceException {
        try {
            String data = MAPPER.writeValueAsString(exData);
            LLCECode ret = dao.updateExData(getTaskId(), name, data);
            if (!ret.isOK()) {
                LOGGER.error("{}Failed to set exData, task: {}, ret: {}", title, getTaskId(), ret.getValue());
            }
            return ret;
        } catch (IOException e) {
            throw new ServiceException(title + "Exception when set exData", e);
        }
    }

    @Override
    public int getEchoCount() throws LLCException {
        // The count comes straight from the DAO, with no local copy.
        return dao.getEchoCount(getTaskId());
    }

    @Override
    public <E> List<E> getEcho(int from, int count, Class<E> clazz) throws LLCException, ServiceException {
        try {
            List<String> data = dao.getEcho(getTaskId(), from, count);
            // A null list from the DAO (DefaultTaskDao returns null when no echo matches) becomes
            // an empty list, so callers can iterate without a null check.
            if (data == null) {
                return new ArrayList<>();
            }
            List<E> echo = new ArrayList<>(data.size());
            for (String s : data) {
                // Null entries keep their place as null, so the indexes match the stored range.
                if (s == null) {
                    echo.add(null);
                } else {
                    echo.add(MAPPER.readValue(s, clazz));
                }
            }
            return echo;
        } catch (IOException e) {
            throw new ServiceException(title + "Exception when get remote echo", e);
        }
    }

    @Override
    public <E> LLCECode appendEcho(E echo) throws ServiceException {
        try {
            // A single echo is sent as a one-element batch through the same DAO method as the list
            // form.
            List<String> data = new ArrayList<>(1);
            data.add(MAPPER.writeValueAsString(echo));
            LLCECode ret = dao.appendEcho(getTaskId(), data);
            if (!ret.isOK()) {
                LOGGER.error("{}Failed to append Echo, task: {}, ret: {}", title, getTaskId(), ret.getValue());
            }
            return ret;
        } catch (IOException e) {
            throw new ServiceException(title + "Exception when append Echo", e);
        }
    }

    @Override
    public <E> LLCECode appendEcho(List<E> echo) throws ServiceException {
        LLCECode ret = LLCECode.OK;
        // Null or empty input does nothing and reports OK without calling the DAO.
        if (echo == null || echo.isEmpty()) {
            return ret;
        }
        List<String> data = new ArrayList<>(echo.size());
        try {
            for (E e : echo) {
                // Every element is serialised before anything is stored, so a mapping error on any
                // element stores none of the batch.
                data.add(MAPPER.writeValueAsString(e));
            }
            ret = dao.appendEcho(getTaskId(), data);
            if (!ret.isOK()) {
                LOGGER.error("{}Failed to batch append Echo, task: {}, ret: {}", title, getTaskId(), ret.getValue());
                LOGGER.error("{}Batch size: {}", title, data.size());
            }
            return ret;

        } catch (IOException e) {
            throw new ServiceException(title + "Exception when batch append Echo", e);
        }
    }

    @Override
    public LLCECode clearEcho() {
        // The DAO code is returned unchanged; a failure is logged without it.
        LLCECode ret = dao.clearEcho(getTaskId());
        if (!ret.isOK()) {
            LOGGER.error("{}Failed to clear echo of task: {}", title, getTaskId());
        }
        return ret;
    }

    /* generated methods, should not be modified by task code */

    /**
     * 
     * @see LLCTask#getLastUpdateTime()
     */
    @Override
    public long getLastUpdateTime() throws LLCException {
        // Reads the stored task instead of the local base, so the time reflects any stored update,
        // not only this object's.
        TaskBase base = dao.getTask(getTaskId());
        if (base == null) {
            throw new LLCException(title + "Failed to get task: " + getTaskId(), LLCECode.NOT_EXIST);
        }
        return base.getLastUpdateTime();
    }

    @Override
    // CHECKSTYLE:OFF
    public LLCECode remove() throws LLCException {
        // Storage is removed first, and only after that succeeds does the parent clear the id,
        // category and cached values.
        LLCECode ret = dao.removeTask(getTaskId());
        // A failed removal is logged and its code returned, and the local state is kept.
        if (!ret.isOK()) {
            LOGGER.error("{}Failed to remove task: {}, ret: {}", title, getTaskId(), ret.getValue());
            return ret;
        }
        LOGGER.info("{}Task removed, task: {}", title, getTaskId());
        return super.remove();
    }
    // CHECKSTYLE:ON
}
