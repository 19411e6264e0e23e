package com.ralledor.framework.atss.dao.pojo;

/**
 * Carries a task ID plus two ints, from and count, that EchoDao hands to
 * EchoMapper.selectByEchoGetter to choose which echo rows of that task to read.
 */
public class EchoGetter {

	private String taskId = "";
	
	private int from;
	
	private int count;
	
	public EchoGetter(String taskID, int from, int count) {
		this.taskId = taskID;
		this.from = from;
		this.count = count;
	}
	
	public String getTaskId() {
		return taskId;
	}

	public int getFrom() {
		return from;
	}

	public int getCount() {
		return count;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public void setFrom(int from) {
		this.from = from;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
