/*
 * Holds the uid field of a login reply.
 */
package az.studio.gkztc.bean;

/**
 * 登录结果
 */
public class Login {

    private String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
