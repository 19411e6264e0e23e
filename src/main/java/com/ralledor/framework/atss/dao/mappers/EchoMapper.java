/*
 * Declares echo-row operations keyed by a Long serial, plus delete, count and select by task.
 * EchoDao uses only deleteByTaskID, insert, selectByEchoGetter and selectCountEchos.
 */
package com.ralledor.framework.atss.dao.mappers;

import com.ralledor.framework.atss.dao.pojo.Echo;
import com.ralledor.framework.atss.dao.pojo.EchoGetter;

import java.util.List;

public interface EchoMapper {
    int deleteByPrimaryKey(Long eSn);
    /**
     * 按测试任务删除其详细测试日志内容
     * @param taskID 被删除的测试任务ID
     * @return 删除行数，如果是0则表示没有指定任务的Echo日志也可能是删除失败
     */
    int deleteByTaskID(String taskID);

    int insert(Echo record);

    int insertSelective(Echo record);

    Echo selectByPrimaryKey(Long eSn);
    /**
     * 查找某一个任务下echo的详细日志内容
     * @param getter 待查找的任务及查找的aps
     * @return 日志链，有可能是null（没找到或者查询失败）
     */
    List<Echo> selectByEchoGetter(EchoGetter getter);

	/**
	 * Takes a task ID and returns the row count that EchoDao.countEcho reports.
	 */
	int selectCountEchos(String tTaskid);
	
    int updateByPrimaryKeySelective(Echo record);
    int updateByPrimaryKey(Echo record);
}
