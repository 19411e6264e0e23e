package com.ralledor.framework.atss.llctaskserver;

import com.ralledor.framework.atss.dao.intf.IEchoDao;
import com.ralledor.framework.atss.dao.intf.IKvpDao;
import com.ralledor.framework.atss.dao.intf.ITaskDao;
import com.ralledor.framework.atss.dao.pojo.Echo;
import com.ralledor.framework.atss.dao.pojo.EchoGetter;
import com.ralledor.framework.atss.dao.pojo.Kvp;
import com.ralledor.framework.atss.dao.pojo.KvpKey;
import com.ralledor.framework.atss.dao.pojo.Task;
import com.ralledor.framework.atss.llctaskserver.intf.ILLCTaskDao;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Task store split over three DAOs: the task table holds id, category, service and times;
 * key-value rows hold param, status, result and ex data; echo rows hold the appended echo list.
 */
public class DefaultTaskDao implements ILLCTaskDao {

    private static final Logger LOGGER = LoggerFactory.getLogger(DefaultTaskDao.class);

    /**
     * Reserved key names in the key-value store. Ex data uses the caller's name as the key, so an
     * ex data name equal to one of these reads or overwrites that field.
     */
    private static final String LLC_PARAM_KEY = "param";

    private static final String LLC_STATUS_KEY = "status";

    private static final String LLC_RESULT_KEY = "result";

    /**
     * All three DAOs are injected through the setters below and must be set before any call.
     */
    private ITaskDao task;

    private IEchoDao echo;

    private IKvpDao kvp;

    /**
     * <p>
     * get all tasks of a service
     * </p>
     * 
     * @param svcName
     *            service name
     * @return list of tasks
     */
    @Override
    public List<TaskBase> getAllTask(String svcName) {
        List<Task> tasks = task.getTasks(svcName);
        ArrayList<TaskBase> list = new ArrayList<>(tasks.size());
        for (Task t : tasks) {
            // convertTaskToTaskBase returns null only for a null input, so each entry here is
            // non-null as long as the DAO returns no null rows.
            list.add(convertTaskToTaskBase(t));
        }
        return list;
    }

    /**
     * <p>
     * get task list by service name and category
     * </p>
     * 
     * @param svcName
     *            service name
     * @param category
     *            category
     * @return list of taskbase
     */
    @Override
    public List<TaskBase> getTaskByCategory(String svcName, String category) {

        List<Task> tasks = task.getTasks(svcName, category);
        ArrayList<TaskBase> lst = new ArrayList<TaskBase>();
        for (Task _task : tasks) {
            TaskBase taskBase = convertTaskToTaskBase(_task);
            if (null != taskBase) {
                lst.add(taskBase);
            }
        }

        return lst;
    }

    /**
     * <p>
     * get task count related with service name
     * </p>
     * 
     * @param svcName
     *            service name
     * @return task count
     */
    @Override
    public int getTaskCount(String svcName) {
        return task.countTask(svcName);
    }

    /**
     * <p>
     * task is exist
     * </p>
     * 
     * @param taskId
     *            task id
     * @return is that task exist
     */
    @Override
    public boolean taskExists(String taskId) {
        return task.isTastExists(taskId);
    }

    /**
     * <p>
     * get task by taskId
     * </p>
     * 
     * @param taskId
     *            task id
     * @return task or null
     */
    @Override
    public TaskBase getTask(String taskId) {
        return convertTaskToTaskBase(task.getTask(taskId));
    }

    /**
     * <p>
     * insert taskBase
     * </p>
     * 
     * @param svcName
     *            service name
     * @param task
     *            task
     * @return insert usecase
     */
    @Override
    public LLCECode insertTask(String svcName, TaskBase task) {
        // 判断任务是否已经存在
        if (!this.task.isTastExists(task.getTaskId())) {
            // 添加任务
            if (!this.task.addTask(convertTaskBaseToTask(svcName, task))) {
                LOGGER.error("Add task failed, taksID: {}", task.getTaskId());
                return LLCECode.ERR;
            }
        }
        return LLCECode.OK;
    }

    /**
     * <p>
     * update task
     * </p>
     * 
     * @param task
     *            task
     * @return update usecase
     */
    @Override
    public LLCECode updateTask(TaskBase task) {
        Task oldTask = this.task.getTask(task.getTaskId());
        if (null == oldTask) {
            LOGGER.error("Cannt update not exist task.");
            return LLCECode.ERR;
        }
        // 只更新更新时间字段
        long updateTime = task.getLastUpdateTime() > 0 ? task.getLastUpdateTime() : System.currentTimeMillis();
        oldTask.settUpdatetime(new Date(updateTime));
        if (!this.task.updateTask(oldTask)) {
            LOGGER.error("Update task failed, taskID: {}", oldTask.gettTaskid());
            return LLCECode.ERR;
        }
        return LLCECode.OK;
    }

    /**
     * <p>
     * delete task
     * </p>
     * 
     * @param taskId
     *            task id
     * @return delete usecase
     */
    @Override
    public LLCECode removeTask(String taskId) {
        if (!task.delTasks(taskId)) {
            LOGGER.error("Delete task failed, taskID: {}", taskId);
            return LLCECode.ERR;
        }
        return LLCECode.OK;
    }

    /**
     * <p>
     * get param from task which id is taskId
     * </p>
     * 
     * @param taskId
     *            task id
     * @return task value
     */
    @Override
    public String getParam(String taskId) {
        return getKvpValue(taskId, LLC_PARAM_KEY);
    }

    @Override
    public LLCECode updateParam(String taskId, String param) {
        return updateKvpValue(taskId, LLC_PARAM_KEY, param);
    }

    /**
     * <p>
     * get status from task which id is taskId
     * </p>
     * 
     * @param taskId
     *            task id
     * @return task status
     */
    @Override
    public String getStatus(String taskId) {
        return getKvpValue(taskId, LLC_STATUS_KEY);
    }

    @Override
    public LLCECode updateStatus(String taskId, String status) {
        return updateKvpValue(taskId, LLC_STATUS_KEY, status);
    }

    /**
     * <p>
     * get result from task which id is taskId
     * </p>
     * 
     * @param taskId
     *            task id
     * @return task result
     */
    @Override
    public String getResult(String taskId) {
        return getKvpValue(taskId, LLC_RESULT_KEY);
    }

    @Override
    public LLCECode updateResult(String taskId, String result) {
        return updateKvpValue(taskId, LLC_RESULT_KEY, result);
    }

    /**
     * <p>
     * get exterdata from task which id is taskId
     * </p>
     * 
     * @param taskId
     *            task id
     * @param name
     *            key of that data
     * @return exdata
     */
    @Override
    public String getExData(String taskId, String name) {
        return getKvpValue(taskId, name);
    }

    @Override
    public LLCECode updateExData(String taskId, String name, String exData) {
        return updateKvpValue(taskId, name, exData);
    }

    /**
     * <p>
     * get echo count of a task
     * </p>
     * 
     * @param taskId
     *            task id
     * @return echo count
     */
    @Override
    public int getEchoCount(String taskId) {
        return echo.countEcho(taskId);
    }

    /**
     * <p>
     * get echo list by task id
     * </p>
     * 
     * @param taskId
     *            task id
     * @param from
     *            location to get
     * @param count
     *            number of echo data to get
     * @return echo list or null
     */
    @Override
    public List<String> getEcho(String taskId, int from, int count) {
        // A positive from with a negative count asks for the total echo count, so the read runs to
        // the end. For example, with from 3, count -1 and 10 echoes, 10 are requested from
        // position 3. Any other count is passed through unchanged.
        int reCount = 0;
        if (0 < from && 0 > count) {
            reCount = getEchoCount(taskId);
        } else {
            reCount = count;
        }

        EchoGetter getter = new EchoGetter(taskId, from, reCount);
        List<Echo> echos = echo.getEchos(getter);
        // Returns null, not an empty list, when nothing is found. LLCTaskEx maps this to an empty
        // list.
        if (null == echos || echos.isEmpty()) {
            return null;
        }

        List<String> results = new ArrayList<String>(echos.size());
        for (Echo result : echos) {
            results.add(result.geteVal());
        }

        return results;
    }

    /**
     * <p>
     * append echo data into task
     * </p>
     * 
     * @param taskId
     *            task id
     * @param echoData
     *            echo data
     * @return appendecho usecase
     */
    @Override
    public LLCECode appendEcho(String taskId, List<String> echoData) {
        // echoData must not be null. An empty list still calls addEcho and still refreshes the
        // task's update time.
        List<Echo> echos = new ArrayList<Echo>(echoData.size());
        for (String e : echoData) {
            Echo echo = new Echo(taskId, e);
            echos.add(echo);
        }
        this.echo.addEcho(echos);
        // 更新主表的updatetime
        updateTaskTime(taskId);
        // Always OK. Neither addEcho nor the time refresh is checked.
        return LLCECode.OK;
    }

    /**
     * <p>
     * clear echo data
     * </p>
     * 
     * @param taskId
     *            task id
     * @return clear usecase
     */
    @Override
    public LLCECode clearEcho(String taskId) {
        // Only a positive delete count is OK, so clearing a task that has no echoes returns ERR.
        if (0 < echo.delEcho(taskId)) {
            return LLCECode.OK;
        }

        LOGGER.error("Delete echo data failed, taskID: {}", taskId);
        return LLCECode.ERR;
    }

    /************************************* Private Method Begin *********************************/
    /**
     * <p>
     * convert task to taskbase
     * </p>
     * 
     * @param task
     *            task
     * @return taskbase
     */
    private TaskBase convertTaskToTaskBase(Task task) {
        if (null != task) {
            TaskBase taskBase = new TaskBase();
            taskBase.setCategory(task.gettCategory());
            // Both timestamps must be present on the row, since getTime is called on them
            // directly.
            taskBase.setCreateTime(task.gettCreatetime().getTime());
            taskBase.setLastUpdateTime(task.gettUpdatetime().getTime());
            taskBase.setTaskId(task.gettTaskid());
            taskBase.setSvcname(task.gettSvcname());

            return taskBase;
        }
        return null;
    }

    /**
     * <p>
     * convert taskbase to task
     * </p>
     * 
     * @param serviceName
     *            service name
     * @param taskBase
     *            task base
     * @return converted task
     */
    private Task convertTaskBaseToTask(String serviceName, TaskBase taskBase) {
        if (null != taskBase) {
            Task task = new Task();
            task.settCategory(taskBase.getCategory());
            // A time of 0 or below is replaced by the current time, for both create and update
            // time.
            long createTime = taskBase.getCreateTime() > 0 ? taskBase.getCreateTime() : System.currentTimeMillis();
            task.settCreatetime(new Date(createTime));
            task.settTaskid(taskBase.getTaskId());
            long updateTime = taskBase.getLastUpdateTime() > 0 ? taskBase.getLastUpdateTime() : System.currentTimeMillis();
            task.settUpdatetime(new Date(updateTime));
            task.settSvcname(serviceName);

            return task;
        }
        return null;
    }

    /**
     * <p>
     * get the value stored under a key of a task, joining all its parts
     * </p>
     * 
     * @param taskID
     *            task id
     * @param key
     *            key
     * @return map value or null
     */
    private String getKvpValue(String taskID, String key) {

        KvpKey kvpKey = new KvpKey(key, taskID);

        List<Kvp> kvps = kvp.getKvps(kvpKey);
        if (null == kvps || kvps.isEmpty()) {
            return null;
        }

        // A value can span several rows and is rebuilt by joining them in list order. For example,
        // rows "ab" and "cd" give "abcd".
        StringBuffer sb = new StringBuffer();
        for (Kvp kvp : kvps) {
            sb.append(kvp.getkVal());
        }

        return sb.toString();
    }

    public LLCECode updateKvpValue(String taskID, String key, String value) {
        // The write result is not checked and OK is always returned. The task's update time is
        // refreshed after the value is written.
        kvp.updateKvpIdempotence(taskID, key, value);

        // 更新主表的updatetime
        updateTaskTime(taskID);

        return LLCECode.OK;
    }

    private void updateTaskTime(String taskID) {
        Task task = this.task.getTask(taskID);
        // An unknown task id is only logged, so a key-value write or echo append for it still
        // reports OK.
        if (task == null) {
            LOGGER.error("Cannot update not exist task, {}.", taskID);
            return;
        }
        task.settUpdatetime(new Date(System.currentTimeMillis()));
        this.task.updateTask(task);
    }

    /*************************************
     * Private Method End
     *********************************/

    /**
     * @param task
     *            the task to set
     */
    public void setTask(ITaskDao task) {
        this.task = task;
    }

    /**
     * @param echo
     *            the echo to set
     */
    public void setEcho(IEchoDao echo) {
        this.echo = echo;
    }

    /**
     * @param kvp
     *            the kvp to set
     */
    public void setKvp(IKvpDao kvp) {
        this.kvp = kvp;
    }

}
