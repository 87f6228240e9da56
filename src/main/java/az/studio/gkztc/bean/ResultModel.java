/*
 * A generic reply wrapper; whoever parses the reply fixes the payload type T.
 */
package az.studio.gkztc.bean;

/**
 * The server's reply envelope {"code":0,"msg":"...","data":...}; code 0 means OK.
 */
public class ResultModel<T> {
    private int code;
    private String msg;
    private T data;

    /**
     * Checks only code; data can still be null when this is true.
     */
    public boolean isOK() {
        return code == 0;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
