/*
 * Base of the server's JSON replies, holding the status code and message with getters only.
 */
package cn.evvevo.v1_5.bean;

/**
 * 服务器返回Json数据的基类: {"status":0,"msg":"..."}
 */
public class BaseJsonData {

    /**
     * Starts at -1, so a reply without a status keeps -1 instead of the default 0.
     */
    private int status = -1;

    private String msg;

    public BaseJsonData() {

    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "BaseJsonData [status=" + status + ", msg=" + msg + "]";
    }
}
