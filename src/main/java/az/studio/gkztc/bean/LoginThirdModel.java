/*
 * Holds a login response made of an int go, the strings tp_id and uid, and a nested ThirdPart
 * object; all of it is Serializable.
 */
package az.studio.gkztc.bean;

import java.io.Serializable;

/**
 * 第三方登录实体类
 */
public class LoginThirdModel implements Serializable {
    /**
     * An int defaulting to 0 when never set.
     */
    private int go;
    private String tp_id;
    private String uid;
    private ThirdPart thirdpart;

    public int getGo() {
        return go;
    }

    public void setGo(int go) {
        this.go = go;
    }

    public String getTp_id() {
        return tp_id;
    }

    public void setTp_id(String tp_id) {
        this.tp_id = tp_id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public ThirdPart getThirdpart() {
        return thirdpart;
    }

    public void setThirdpart(ThirdPart thirdpart) {
        this.thirdpart = thirdpart;
    }

    /**
     * Declares no fields, so it carries nothing but its own presence.
     */
    public static class ThirdPart implements Serializable {
    }
}
