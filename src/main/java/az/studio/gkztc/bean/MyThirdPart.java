/*
 * Serializable holder for one account's third-party links: three int bind flags (wb, wx, qq) and
 * the string identifiers that go with them. It has no logic, so every value is exactly what the
 * last setter call stored.
 */
package az.studio.gkztc.bean;

import java.io.Serializable;

public class MyThirdPart implements Serializable {
    private int id;
    private String wbuser_id;
    /**
     * The bind flags are ints, not booleans, so each reads 0 until it is set; nothing here
     * restricts or interprets the other values.
     */
    private int wb_bind;
    private int wx_bind;
    private int qq_bind;
    /**
     * The identifier strings are null until they are set, and no setter checks or trims them.
     */
    private String wb_uid;
    private String qq_openid;
    private String wx_openid;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getWbuser_id() {
        return wbuser_id;
    }

    public void setWbuser_id(String wbuser_id) {
        this.wbuser_id = wbuser_id;
    }

    public int getWb_bind() {
        return wb_bind;
    }

    public void setWb_bind(int wb_bind) {
        this.wb_bind = wb_bind;
    }

    public int getWx_bind() {
        return wx_bind;
    }

    public void setWx_bind(int wx_bind) {
        this.wx_bind = wx_bind;
    }

    public int getQq_bind() {
        return qq_bind;
    }

    public void setQq_bind(int qq_bind) {
        this.qq_bind = qq_bind;
    }

    public String getWb_uid() {
        return wb_uid;
    }

    public void setWb_uid(String wb_uid) {
        this.wb_uid = wb_uid;
    }

    public String getQq_openid() {
        return qq_openid;
    }

    public void setQq_openid(String qq_openid) {
        this.qq_openid = qq_openid;
    }

    public String getWx_openid() {
        return wx_openid;
    }

    public void setWx_openid(String wx_openid) {
        this.wx_openid = wx_openid;
    }
}
