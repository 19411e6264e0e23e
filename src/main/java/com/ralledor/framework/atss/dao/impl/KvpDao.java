/*
 * Keeps task-scoped key/value rows through KvpMapper and splits long values across several rows
 * numbered by sequence. updateKvpIdempotence is the main write path: getAddKvpValue and
 * generateKvp cut the value into chunk rows, old rows are deleted, and the chunks are inserted
 * through addKvp in batches of at most 200. Readers get the chunks back from getKvps and must join
 * them in sequence order themselves.
 */
package com.ralledor.framework.atss.dao.impl;

import com.ralledor.framework.atss.dao.intf.IKvpDao;
import com.ralledor.framework.atss.dao.mappers.KvpMapper;
import com.ralledor.framework.atss.dao.pojo.Kvp;
import com.ralledor.framework.atss.dao.pojo.KvpKey;
import com.ralledor.framework.base.persistence.IBaseDao;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.transaction.annotation.Transactional;

public class KvpDao extends IBaseDao<KvpMapper>
	implements IKvpDao {
	private static final Logger LOGGER = LoggerFactory
			.getLogger(KvpDao.class);

	/**
	 * Characters per stored row. A value of this length or longer is split across several rows.
	 */
	private static final int KVP_PER_VALUE_LEN = 8000;
	/**
	 * Maximum number of rows handed to a single batchInsert call.
	 */
	private static final int BATCH_INSERT_LEN = 200;

	private KvpMapper getMapper() {
		return super.getMapper(KvpMapper.class);
	}
	@Override
	public boolean isKvpExists(KvpKey kvpKey) {
		List<Kvp> kvps = getKvps(kvpKey);
		// Null and empty query results both count as absent.
		return null != kvps && !kvps.isEmpty();
	}

	@Override
	public Kvp getKvp(KvpKey kvpKey) {
		return getMapper().selectByPrimaryKey(kvpKey);
	}

	@Override
	public int addKvp(Kvp kvp) {
		return getMapper().insert(kvp);
	}

	@Override
	public int addKvp(List<Kvp> kvps) {
		if(null != kvps && !kvps.isEmpty()
				&& BATCH_INSERT_LEN < kvps.size()) {
			// Index of the last batch. For 450 rows, 449/200 = 2, giving batches [0,200),
			// [200,400) and [400,450).
			int len = (kvps.size() - 1) / BATCH_INSERT_LEN;
			for(int i=0; i<=len; ++i) {
				List<Kvp> kvps_batch;
				if((i+1) * BATCH_INSERT_LEN <= kvps.size()) {
					kvps_batch = kvps.subList(i*BATCH_INSERT_LEN, (i+1) * BATCH_INSERT_LEN);
				}else {
					kvps_batch = kvps.subList(i*BATCH_INSERT_LEN, kvps.size());
				}
				getMapper().batchInsert(kvps_batch);
			}
			// After batching, this returns 1 rather than the sum of the batchInsert results.
			return 1;
		}
		// Lists of 200 rows or fewer go in one call and return the mapper's own count.
		return getMapper().batchInsert(kvps);
	}

	@Override
	public int updateKvp(Kvp kvp) {
		return getMapper().updateByPrimaryKeySelective(kvp);
	}

	@Override
	public int delKvp(KvpKey kvpKey) {
		return getMapper().deleteByPrimaryKey(kvpKey);
	}

	@Override
	public List<Kvp> getKvps(KvpKey kvpKey) {
		return getMapper().selectParamKvp(kvpKey);
	}
	@Override
	public int delKvpByTaskID(KvpKey key) {
		return getMapper().deleteByTaskID(key);
	}
	/**
	 * 该函数能让某一个键始终仅有一个值（多个kvp存储），便于以后处理（但是调用方每次要收集字符串）。
	 */
	@Transactional(
			rollbackFor=Exception.class)
	@Override
	public void updateKvpIdempotence(String taskID, String key, String value) {
		KvpKey kvpKey = new KvpKey(
				key, taskID);
		List<Kvp> kvps = getKvps(kvpKey);
		if(null == kvps || kvps.isEmpty()) {
			//如果不存在kvp直接添加！
			kvps = getAddKvpValue(kvpKey, value);
			addKvp(kvps);
		}else {
			//如果存在删除kvp
			kvps = getAddKvpValue(kvpKey, value);
			// Deleting before inserting ensures that a shorter new value leaves no leftover chunks
			// from a longer old one. Under Spring transaction management, the delete and insert
			// roll back together on any exception.
			delKvpByTaskID(kvpKey);
			addKvp(kvps);
		}
	}
	/**
	 * 用于一个键可能需要拼合几个键值对的地方
	 * @param key kvp的key
	 * @param value kvp的值
	 * @return null，如果值为空，否则Kvp的链
	 */
	private List<Kvp> getAddKvpValue(KvpKey key, String value) {
		if(StringUtils.isEmpty(value)) {
			LOGGER.error("value cannt be empty");
			return null;
		}else {
			List<Kvp> kvps = new ArrayList<Kvp>();
			// Values shorter than 8000 characters become a single row with sequence 0.
			if(KVP_PER_VALUE_LEN > value.length()) {
				//插入少于8000字符的值
				kvps.add(generateKvp(key, value, 0));
			}else {
				//插入不少于8000字符的值
				String subString = value.substring(0, KVP_PER_VALUE_LEN);
				// Number of full 8000-character chunks. For 20000 characters, len is 2: sequence 0
				// holds [0,8000), sequence 1 holds [8000,16000), and the 4000-character tail
				// becomes sequence 2 after the loop.
				int len = (value.length()/KVP_PER_VALUE_LEN);
				int i=0;
				for(i=0; i<len; ++i) {
					// On the last full chunk, the remainder runs to the end of the value instead
					// of stopping at the next boundary.
					if(i+1 == len) {
						kvps.add(generateKvp(key, subString, i));
						subString = value.substring((i+1)*KVP_PER_VALUE_LEN);
					}else {
						kvps.add(generateKvp(key, subString, i));
						subString = value.substring((i+1)*KVP_PER_VALUE_LEN, (i+2)*KVP_PER_VALUE_LEN);
					}
				}
				// When the length is an exact multiple of 8000, the tail is empty and no extra row
				// is added, so 16000 characters give exactly two rows.
				if(!StringUtils.isEmpty(subString)) {
					kvps.add(generateKvp(key, subString, i));
				}
			}
			return kvps;
		}
	}
	private Kvp generateKvp(KvpKey key, String value, int seq) {
		Kvp kvp = new Kvp();
		// setkKey and setkTaskid trim, so stored rows lose any surrounding whitespace in key and
		// task ID.
		kvp.setkKey(key.getkKey());
		kvp.setkSeq(seq);
		kvp.setkTaskid(key.getkTaskid());
		kvp.setkVal(value);
		return kvp;
	}
}
