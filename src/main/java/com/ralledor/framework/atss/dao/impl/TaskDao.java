/*
 * Reads and writes task rows through TaskMapper. The read methods return the mapper results
 * unchanged, while the write methods turn affected-row counts into booleans that are true only
 * when at least one row changed.
 */
package com.ralledor.framework.atss.dao.impl;

import com.ralledor.framework.atss.dao.intf.ITaskDao;
import com.ralledor.framework.atss.dao.mappers.TaskMapper;
import com.ralledor.framework.atss.dao.pojo.Task;
import com.ralledor.framework.base.persistence.IBaseDao;

import java.util.List;

public class TaskDao extends IBaseDao<TaskMapper>
	implements ITaskDao {

	private TaskMapper getMapper() {
		return super.getMapper(TaskMapper.class);
	}
	
	@Override
	public List<Task> getTasks() {
		return getMapper().selectAll();
	}

	@Override
	public List<Task> getTasks(String svcName) {
		return getMapper().selectBySvcName(svcName);
	}

	@Override
	public List<Task> getTasks(String svcName, String category) {
		// Service name and category go together into one query, selected by the two-argument
		// overload.
		return getMapper().selectByCategory(svcName, category);
	}


	@Override
	public Task getTask(String taskID) {
		return getMapper().selectByPrimaryKey(taskID);
	}
	
	@Override
	public int countTask(String svcName) {
		return getMapper().selectCountTasks(svcName);
	}
	@Override
	public boolean isTastExists(String taskID) {
		// A task counts as present exactly when the primary-key lookup returns a non-null row.
		return null != getTask(taskID);
	}
	
	@Override
	public boolean addTask(Task task) {
		return 0 < getMapper().insert(task);
	}
	@Override
	public boolean updateTask(Task task) {
		return 0 < getMapper().updateByPrimaryKeySelective(task);
	}
	@Override
	public boolean delTasks(String taskID) {
		return 0 < getMapper().deleteByPrimaryKey(taskID);
	}

}
