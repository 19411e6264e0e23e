/*
 * Declares task-row operations keyed by task ID, plus selects and a count filtered by service name
 * and category. TaskDao calls each of these one-to-one.
 */
package com.ralledor.framework.atss.dao.mappers;

import com.ralledor.framework.atss.dao.pojo.Task;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface TaskMapper {
    int deleteByPrimaryKey(String tTaskid);

    int insert(Task record);

    int insertSelective(Task record);

    Task selectByPrimaryKey(String tTaskid);
    /**
     * 根据指定的服务名和元素类型查表统计
     * @param svcName 统计的服务名
     * @param category 统计的元素类型
     * @return 对应taskBean或者null
     */
    List<Task> selectByCategory(@Param("tSvcName") String svcName, 
    		@Param("tCategory") String category);
    
    List<Task> selectAll();
    /**
     * 根据指定的服务名查表统计
     * @param svcName 统计的服务名
     * @return taskBean或者null
     */
    List<Task> selectBySvcName(String svcName);

    int updateByPrimaryKeySelective(Task record);

    int updateByPrimaryKey(Task record);
	/**
	 * Counts the tasks of one service, which TaskDao.countTask returns unchanged.
	 */
	int selectCountTasks(String svcName);
}
