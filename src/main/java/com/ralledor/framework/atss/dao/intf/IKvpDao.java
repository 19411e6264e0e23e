package com.ralledor.framework.atss.dao.intf;

import com.ralledor.framework.atss.dao.pojo.Kvp;
import com.ralledor.framework.atss.dao.pojo.KvpKey;

import java.util.List;

/**
 * A value is stored as rows sharing taskid and key, with seq starting at 0. KvpDao splits values
 * of 8000 chars or more into 8000-char chunks. Readers rebuild the value by sorting the rows by
 * seq and joining their kVal in order. getKvp returns only one row.
 */
public interface IKvpDao {
	
	/**
	 * 判断指定的KVP是否存在
	 * @param kvpKey 指定的KVP的主键
	 * @return 是否存在，true，存在
	 */
	boolean isKvpExists(KvpKey kvpKey);
	/**
	 * 从库中返回指定主键的Kvp，如果没有
	 * 返回null。
	 * 该API的调用需要使用者了解该kvp的存储方式，如果kvp长度比较短没特殊处理，
	 * 否则存储在kvp中的有效日志应该是多个连续的seq下的获取kvpKey与主键相同的所有kvpkey对象
	 * @param kvpKey 指定的KvpKey
	 * @return kvp或者null
	 */
	public Kvp getKvp(KvpKey kvpKey);
	/**
	 * 返回指定任务指定键的一组kvp bean。返回值的多个kvp应该是一个kvp经过
	 * 内部拆分成多个不同键的值，注意！这里需要使用者自行对多个kvp的值按照
	 * seq进行排序在用字符串相加的方式整合成一个完整的字符串返回给调用方。
	 * @param kvpKey 指定任务和键
	 * @return kvp链或者null
	 */
	public List<Kvp> getKvps(KvpKey kvpKey);

	/**
	 * 添加一个kvp对象
	 * @param kvp 非null
	 * @return 成功与否（或者若用事务affect的行数）
	 */
	public int addKvp(Kvp kvp);
	/**
	 * 新增一组kvp对象,注意这里的KVP列表是已经经过
	 * 该kvp字符串的裁减后的Kvp对象链，否则用本方法不安全
	 * 另外滥用本方法可能导致接口级别的幂等性问题，
	 * 建议尽量使用 {@link #updateKvpIdempotence(String, String, String)}
	 * 除非业务上没有办法，它保证了一个键只会有一个值，即使是多个kvp存储！
	 * @param kvps 非null非空
	 * @return 成功与否（或者若用事务affect的行数）
	 */
	public int addKvp(List<Kvp> kvps);
	/**
	 * 更新一个kvp，注意，kvp更新时，后期CRUD均需要注意当他已经完成并返回！
	 * @param kvp 非null
	 * @return 成功与否（或者若用事务affect的行数）
	 */
	public int updateKvp(Kvp kvp);
	/**
	 * 从库中删除指定键的一个任务一组kvp
	 * @param kvpKey kvpKey
	 * @return 成功与否（或者若用事务affect的行数）
	 */
	public int delKvp(KvpKey kvpKey);
	/**
	 * 删除所给键值对中任务和键都相同的所有kvp。
	 * （本删除可以删除带序号的kvp 也可以删除 序号为null的kvp但是不会删序号小于0的kvp）
	 * @param key kvp key
	 * @return 总共删掉的条数
	 */
	public int delKvpByTaskID(KvpKey key);
	/**
	 * 代表一个不论更新几次本方法之后的接口都应该是幂等的，
	 * 并且仅有一个keyVaule。
	 * @param taskID kvp 的 taskID
	 * @param key kvp的 key
	 * @param value kvp的value
	 */
	public void updateKvpIdempotence(String taskID, String key, String value);
}
