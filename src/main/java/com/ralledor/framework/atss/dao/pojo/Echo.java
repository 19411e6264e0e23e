/*
 * Holds one echo log row: a Long serial, the owning task ID and the logged text. The setters trim
 * strings, but the two-argument constructor stores them as given.
 */
package com.ralledor.framework.atss.dao.pojo;

/**
 * 单元测试的日志的支持。没有做时间戳。
 *
 */
public class Echo {
    private Long eSn;

    private String eTaskid;

    private String eVal;
    
    public Echo(String taskid, String value) {
    	eTaskid = taskid;
    	eVal = value;
    }

    public Long geteSn() {
        return eSn;
    }

    public void seteSn(Long eSn) {
        this.eSn = eSn;
    }

    public String geteTaskid() {
        return eTaskid;
    }

    public void seteTaskid(String eTaskid) {
        this.eTaskid = eTaskid == null ? null : eTaskid.trim();
    }

    public String geteVal() {
        return eVal;
    }

    public void seteVal(String eVal) {
        this.eVal = eVal == null ? null : eVal.trim();
    }

	/**
	 * Allows an empty instance to be created and then filled through the setters.
	 */
	public Echo() { }
}
