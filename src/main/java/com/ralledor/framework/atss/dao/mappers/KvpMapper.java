/*
 * Declares storage operations for key/value rows. Lookups and deletes take a KvpKey made of task,
 * key and an optional sequence.
 */
package com.ralledor.framework.atss.dao.mappers;

import com.ralledor.framework.atss.dao.pojo.Kvp;
import com.ralledor.framework.atss.dao.pojo.KvpKey;

import java.util.List;

public interface KvpMapper {
   int deleteByPrimaryKey(KvpKey kvpKey);
    
   int deleteByTaskID(KvpKey key);

    int insert(Kvp record);
    /**
     * KvpDao always sends at most 200 rows per call and passes this count back only when it did
     * not split the list.
     */
    int batchInsert(List<Kvp> kvps);

    int insertSelective(Kvp record);

    Kvp selectByPrimaryKey(KvpKey kvpKey);
    /**
     * 查找所给键的所有kvp，可能有连续的键（在某些kvp接口中可能是一个键存储一个值）
     * 如果给的key为{@code 1, null, "11"},将查找所有key为null，taskid为"11"的kvp。
     * 如果给的key为{@code -1, null, "11"},将查找所有key为null且序号>=0，taskid为"11"的kvp。
     * 如果给的key为{@code 1, "1", "11"},将查找所有key为null，taskid为"11"且序号>=1的kvp。
     * @param kvpKey 所给键
     * @return 查找到的kvp
     */
    List<Kvp> selectParamKvp(KvpKey kvpKey);

    int updateByPrimaryKeySelective(Kvp record);

    int updateByPrimaryKey(Kvp record);
}
