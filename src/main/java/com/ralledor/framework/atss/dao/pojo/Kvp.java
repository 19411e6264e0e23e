package com.ralledor.framework.atss.dao.pojo;

/**
 * key vaule pair is a kind of short object for useful transferring short args
 *
 */
public class Kvp extends KvpKey{

    private String kVal;

    public String getkVal() {
        return kVal;
    }

    public void setkVal(String kVal) {
        this.kVal = kVal;
    }
}
