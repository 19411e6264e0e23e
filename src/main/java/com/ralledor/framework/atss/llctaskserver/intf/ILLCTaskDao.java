/*
 * Declares storage for tasks, which are grouped by service name and looked up by task id. Each
 * task has a whole TaskBase record and separate string fields for its parameters, status, result
 * and keyed extra data, plus a list of echo lines that can be counted, read in ranges, appended to
 * and cleared. Reads report failure by throwing LLCException, while writes return an LLCECode.
 */
package com.ralledor.framework.atss.llctaskserver.intf;

import com.ralledor.framework.atss.llctaskserver.LLCECode;
import com.ralledor.framework.atss.llctaskserver.LLCException;
import com.ralledor.framework.atss.llctaskserver.TaskBase;

import java.util.List;

public interface ILLCTaskDao {
    List<TaskBase> getAllTask(String svcName) throws LLCException;

    List<TaskBase> getTaskByCategory(String svcName, String category) throws LLCException;

    int getTaskCount(String svcName) throws LLCException;

    boolean taskExists(String taskId) throws LLCException;

    TaskBase getTask(String taskId) throws LLCException;

    /**
     * Only insert takes the service name, which ties the new task to the service that the list,
     * category and count queries filter on.
     */
    LLCECode insertTask(String svcName, TaskBase taskBase);

    LLCECode updateTask(TaskBase taskBase);

    LLCECode removeTask(String taskId);

    String getParam(String taskId) throws LLCException;

    LLCECode updateParam(String taskId, String param);

    String getStatus(String taskId) throws LLCException;

    LLCECode updateStatus(String taskId, String status);

    String getResult(String taskId) throws LLCException;

    LLCECode updateResult(String taskId, String result);

    String getExData(String taskId, String key) throws LLCException;

    LLCECode updateExData(String taskId, String key, String exData);

    int getEchoCount(String taskId) throws LLCException;

    List<String> getEcho(String taskId, int start, int num) throws LLCException;

    LLCECode appendEcho(String taskId, List<String> echo);

    LLCECode clearEcho(String taskId);
}
