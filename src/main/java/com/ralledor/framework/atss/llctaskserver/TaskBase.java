/*
 * Holds a task's identity and timestamps: its id, owning service name, category, creation time and
 * last update time. The package constructors stamp both times with the current millisecond clock,
 * so a new task starts with equal creation and update times. The copy constructor and copyFrom
 * take the id, category and both times from another base.
 */
package com.ralledor.framework.atss.llctaskserver;

/**
 * 
 * Descriptive task information<br>
 *
 */
public final class TaskBase {
    private String taskId = "";
    private String svcname = ""; // 任务所在service
    private long createTime; // 创建时间
    private long lastUpdateTime; // 最近一次修改参、结果、状态的时间
    private String category = "";

    TaskBase(String taskId, String category) {
        this.setTaskId(taskId);
        this.setCategory(category);
        this.createTime = System.currentTimeMillis();
        this.lastUpdateTime = this.createTime;
    }

    TaskBase(String taskId, String svcName, String category) {
        this(taskId, category);
        this.setSvcname(svcName);
    }

    public TaskBase(TaskBase base) {
        this.copyFrom(base);
    }

    void copyFrom(TaskBase base) {
        this.taskId = base.taskId;
        this.createTime = base.createTime;
        this.category = base.category;
        this.lastUpdateTime = base.lastUpdateTime;
    }

    public void setTaskId(String taskId) {
        // Null is stored as an empty string, so getTaskId never returns null; setCategory applies
        // the same rule to the category.
        this.taskId = taskId == null ? "" : taskId;
    }

    void setCategory(String category) {
        this.category = (category == null ? "" : category);
    }

    /**
     * The no-arg constructor leaves empty strings and zero times, for callers that fill the fields
     * through the setters.
     */
    public TaskBase() {

    }

    public String getTaskId() {
        return taskId;
    }

    public String getSvcname() {
        return svcname;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public String getCategory() {
        return category;
    }

    public void setSvcname(String svcname) {
        this.svcname = svcname;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
}
