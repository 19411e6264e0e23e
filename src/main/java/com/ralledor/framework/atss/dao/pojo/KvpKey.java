/*
 * Identifies a key/value row by task ID, key and an optional sequence number that orders the
 * chunks of a split value. Kvp extends it with the value itself. The setters trim strings, while
 * the constructors keep them as passed.
 */
package com.ralledor.framework.atss.dao.pojo;

/**
 * KvpKey 非主键映射，只能用于更改或者获取键值时提高速度，不能用于insert更改主键
 */
public class KvpKey {

	private Integer kSeq;
	
	private String kKey;

    private String kTaskid;
    
    /**
     * Leaves kSeq null. KvpDao builds keys this way for getKvps and delKvpByTaskID.
     */
    public KvpKey(String key, String taskid) {
    	kKey = key;
    	kTaskid = taskid;
    }
    public KvpKey(Integer seq, String key, String taskid) {
    	kSeq = seq;
    	kKey = key;
    	kTaskid = taskid;
    }

    public Integer getkSeq() {
        return kSeq;
    }

    public void setkSeq(Integer kSeq) {
        this.kSeq = kSeq;
    }

    public String getkKey() {
        return kKey;
    }

    public void setkKey(String kKey) {
        this.kKey = kKey == null ? null : kKey.trim();
    }

    public String getkTaskid() {
        return kTaskid;
    }

    public void setkTaskid(String kTaskid) {
        this.kTaskid = kTaskid == null ? null : kTaskid.trim();
    }

	public KvpKey() { }
}
