/*
 * Stores and reads per-task echo log rows through EchoMapper. Each public method maps one-to-one
 * onto a mapper call, except addEcho, which loops over single-row inserts.
 */
package com.ralledor.framework.atss.dao.impl;

import com.ralledor.framework.atss.dao.intf.IEchoDao;
import com.ralledor.framework.atss.dao.mappers.EchoMapper;
import com.ralledor.framework.atss.dao.pojo.Echo;
import com.ralledor.framework.atss.dao.pojo.EchoGetter;
import com.ralledor.framework.base.persistence.IBaseDao;

import java.util.List;

public class EchoDao extends IBaseDao<EchoMapper>
	implements IEchoDao{

	private EchoMapper getMapper() {
		return super.getMapper(EchoMapper.class);
	}
	@Override
	public int countEcho(String taskID) {
		return getMapper().selectCountEchos(taskID);
	}

	@Override
	public List<Echo> getEchos(EchoGetter getter) {
		return getMapper().selectByEchoGetter(getter);
	}

	@Override
	public int addEcho(List<Echo> echos) {
		// Adds up each insert's affected-row count. An empty list yields 0, and a null list throws
		// NullPointerException from the for-each.
		int row = 0;
		for(Echo echo: echos) {
			row += getMapper().insert(echo);
		}
		return row;
	}

	@Override
	public int delEcho(String taskID) {
		return getMapper().deleteByTaskID(taskID);
	}

}
