package com.ralledor.framework.atss.dao.intf;

import com.ralledor.framework.atss.dao.pojo.Echo;
import com.ralledor.framework.atss.dao.pojo.EchoGetter;

import java.util.List;

/**
 * EchoDao inserts echos one row at a time and returns the summed count. Deletion removes all echos
 * of one task.
 */
public interface IEchoDao {
	/**
	 * 统计某一个单元测试中一共的echo数目
	 * @param taskId 单元测试的任务ID
	 * @return 打印的echo数目
	 */
	public int countEcho(String taskId);
	/**
	 * 获取指定任务的指定打印日志集合。
	 * @param echoGetter getter
	 * @return 该任务下指定的Echo集合
	 */
	public List<Echo> getEchos(EchoGetter echoGetter);
	/**
	 * 添加一组测试日志
	 * @param echos 新的测试日志
	 * @return 插入条数
	 */
	public int addEcho(List<Echo> echos);
	/**
	 * 删除一组测试任务的打印日志
	 * @param taskID 被删除的单元测试任务
	 * @return 被删除的打印日志条数
	 */
	public int delEcho(String taskID);
}
