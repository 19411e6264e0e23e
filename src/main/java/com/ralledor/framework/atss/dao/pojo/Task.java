/*
 * Holds one task row: ID, service name, category, creation time and update time. String setters
 * trim. Both Date getters and setters clone, so the instance never shares a Date object with
 * callers, and changing a returned Date leaves the stored one unchanged.
 */
package com.ralledor.framework.atss.dao.pojo;

import java.util.Date;

public class Task {
    private String tTaskid;

    private String tSvcname;

    private String tCategory;

    private Date tCreatetime;

    private Date tUpdatetime;

    public String gettTaskid() {
        return tTaskid;
    }

    public void settTaskid(String tTaskid) {
        this.tTaskid = tTaskid == null ? null : tTaskid.trim();
    }

    public String gettSvcname() {
        return tSvcname;
    }

    public void settSvcname(String tSvcname) {
        this.tSvcname = tSvcname == null ? null : tSvcname.trim();
    }

    public String gettCategory() {
        return tCategory;
    }

    public void settCategory(String tCategory) {
        this.tCategory = tCategory == null ? null : tCategory.trim();
    }

    public Date gettCreatetime() {
        return tCreatetime == null ? null : (Date) tCreatetime.clone();
    }

    public void settCreatetime(Date tCreatetime) {
        // A null argument stays null instead of being cloned.
        this.tCreatetime = tCreatetime == null ? null : (Date) tCreatetime.clone();
    }

    public Date gettUpdatetime() {
        return tUpdatetime == null ? null : (Date) tUpdatetime.clone();
    }

    public void settUpdatetime(Date tUpdatetime) {
        this.tUpdatetime = tUpdatetime == null ? null : (Date) tUpdatetime.clone();
    }
}
