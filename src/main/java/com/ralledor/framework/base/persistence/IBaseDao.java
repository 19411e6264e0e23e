package com.ralledor.framework.base.persistence;

import org.apache.ibatis.session.SqlSession;

/**
 * Base of the MyBatis DAOs: holds the SqlSession it is given (a SqlSessionTemplate once Spring wires
 * it) and hands out that session's mappers.
 *
 * @param <T> type of the DAO's mapper
 */
public abstract class IBaseDao<T> {

    private SqlSession sqlSession;

    public void setSqlSession(SqlSession sqlSession) {
        this.sqlSession = sqlSession;
    }

    protected T getMapper(Class<T> type) {
        return sqlSession.getMapper(type);
    }
}
