package com.ralledor.framework.atss.llctaskserver;

/**
 * 
 *         Error code for task server
 * 
 *
 * 
 */
public enum LLCECode {
    /**
     * Only OK (200) and TOK (202) count as success in isOK. Every other constant is an error.
     */
    OK("0", 200), 
    TOK("1", 202),
    ERR("5000000", 599),
    OVERFLOWED("1000020", 503),
    NOT_EXIST("1000021", 404),
    INVALID_TASKPARAM("1000006", 400),
    DUPLICATED_TASKID("1000023", 400),
    INVALID_TASKID("1000024", 400),
    PERSISTENT_ERROR("1000025", 599),
    NOT_SUPPORTED("1000027", 400),
    TASK_CONFLICT("1000028", 599),
    CACHE_ERROR("1000029", 599), 
    WRONG_TASK_STATUS("1000030", 400),
    LONG_PERIOD_TASK_TIMEOUT("1000031", 599);

    /**
     * String representation of the error code, used to send in response.
     */
    private String value;
    
    private int httpCode;
    
    public boolean isOK(){
        return OK==this || TOK==this;
    }
    private LLCECode(String value, int httpCode) {
        this.value = value;
        this.httpCode = httpCode;
    }

    /**
     * To get the error code
     * 
     * @return String corresponding to the code the enum
     */
    public String getValue() {
        return value;
    }
    
    public int getHttpCode() {
        return this.httpCode;
    }
}
