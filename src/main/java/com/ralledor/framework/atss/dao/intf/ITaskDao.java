package com.ralledor.framework.atss.dao.intf;

import com.ralledor.framework.atss.dao.pojo.Task;

import java.util.List;

/**
 * TaskDao returns mapper results unchanged for the getters, so whether no match gives null or an
 * empty list depends on the mapper. The boolean writes are true only when at least one row was
 * affected.
 */
public interface ITaskDao {
	/**
	 * 获取所有的单元测试服务任务对象
	 * @return 所有的单元测试服务任务对象。如果不存在任务，返回null
	 */
	public List<Task> getTasks();
	/**
	 * 获取指定服务下的所有单元测试服务任务对象
	 * @param svcname 指定仅此服务，非null！
	 * @return 所有的单元测试服务任务对象。如果不存在任务，返回null
	 */
	public List<Task> getTasks(String svcname);
	/**
	 * 获取指定服务，指定元素类型下的所有单元测试服务任务对象
	 * @param svcname 指定仅此服务，非null！
	 * @param category 指定元素类型，如果为null取所有元素类型的所有
	 * @return 所有的单元测试服务任务对象。如果不存在任务，返回null
	 */
	public List<Task> getTasks(String svcname, String category);

	/**
	 * 按照给定任务ID获取一个单元测试服务任务对象
	 * @param taskID 给定任务id
	 * @return 在库中找到的任务，或者异常，或者为null
	 */
	public Task getTask(String taskID);
	/**
	 * 统计指定服务的单元测试服务任务数目
	 * @param svcname 非null指定单元测试的服务名，用于仅统计该服务
	 * @return 对应服务统计的数目
	 */
	public int countTask(String svcname);
	/**
	 * 判断单元测试任务是否存在
	 * @param taskID 被判断的任务ID
	 * @return 是否存在。true, 存在，false不存在或者异常
	 */
	public boolean isTastExists(String taskID);
	/**
	 * 添加新的单元测试服务任务
	 * @param task 被添加的任务，非null
	 * @return 是否成功，如果失败原因可能是对应数据库异常（如找不到该服务名）。true，成功，false失败
	 */
	public boolean addTask(Task task);
	/**
	 * 更新一个单元测试的任务基础信息
	 * @param task 被更新任务，非null
	 * @return 是否成功，如果失败原因可能是对应数据库异常（如找不到该服务名）。true，成功，false失败
	 */
	public boolean updateTask(Task task);
	/**
	 * 删除一个单元测试的任务
	 * @param taskID 被删除任务的id
	 * @return 是否成功，如果失败原因可能是对应数据库异常（如找不到该任务）。true，成功，false失败
	 */
	public boolean delTasks(String taskID);

	
}
