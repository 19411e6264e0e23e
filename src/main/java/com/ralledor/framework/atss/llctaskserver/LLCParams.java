package com.ralledor.framework.atss.llctaskserver;

import com.ralledor.framework.atss.llctaskserver.intf.ILLCTaskDao;

/**
 * 
 *         LLC Service Parameters. Used to get parameters of LLC service.
 *         <ul>
 *         <li>Call {@link #setTitle(String)} to set title</li>
 *         <li>Call {@link #setLlcTaskDao} to set data access implementation</li>
 *         </ul>
 * 
 * 
 *
 * 
 */
public class LLCParams {

    /**
     * Stays null until setTitle is called. There is no default here.
     */
    private String title;

    /**
     * Stays null until setLlcTaskDao is called.
     */
    private ILLCTaskDao llcTaskDao;

    /**
     * 
     * @return the leading title for LLC containers
     */
    public String getTitle() {
        return title;
    }

    /**
     * 
     * @return implementation of data access for LLC to use.
     */
    public ILLCTaskDao getLlcTaskDao() {
        return llcTaskDao;
    }

    /**
     * 
     * @param title
     *            Leading title for LLC containers.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 
     * @param llcTaskDao
     *            Implementation of data access for LLC.
     */
    public void setLlcTaskDao(ILLCTaskDao llcTaskDao) {
        this.llcTaskDao = llcTaskDao;
    }
}
