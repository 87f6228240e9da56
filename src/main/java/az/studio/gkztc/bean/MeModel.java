/*
 * Holds one user account as returned at login: sixteen String fields and five Object-typed ones
 * (email, wbaccount_id, admin, grade, wb_uid). It implements Serializable so an instance can be
 * stored or passed through Java serialization. Setters and getters only copy the reference in and
 * out; nothing is validated, trimmed or converted.
 */
package az.studio.gkztc.bean;

import java.io.Serializable;

/**
 * 登录返回实体类
 */
public class MeModel implements Serializable {

    private String id;
    private String category;
    private String icollege_id;
    private String username;
    private String mobile;
    /**
     * Separate from mobile; setting one leaves the other unchanged.
     */
    private String bindmobile;
    /**
     * The five Object-typed fields accept any value, null included. Their getters return it as
     * stored, so callers check the runtime type before casting.
     */
    private Object email;
    private Object wbaccount_id;
    private Object admin;
    private String status;
    /**
     * createtime, updatetime and logintime are plain strings with no parsing here; convert them
     * before comparing, since text order puts "10" before "9".
     */
    private String createtime;
    private String updatetime;
    private String logintime;
    /**
     * A string, so arithmetic needs Integer.parseInt, which throws NumberFormatException on
     * non-numeric text.
     */
    private String loginnum;
    private String gender;
    private String nickname;
    /**
     * A plain string; nothing here checks that it holds a well-formed link.
     */
    private String profile_image_url;
    private Object grade;
    private Object wb_uid;
    /**
     * jp_regid and jp_alias are separate strings with no link between them enforced here.
     */
    private String jp_regid;
    private String jp_alias;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setIcollege_id(String icollege_id) {
        this.icollege_id = icollege_id;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setBindmobile(String bindmobile) {
        this.bindmobile = bindmobile;
    }

    public void setEmail(Object email) {
        this.email = email;
    }

    public void setWbaccount_id(Object wbaccount_id) {
        this.wbaccount_id = wbaccount_id;
    }

    public void setAdmin(Object admin) {
        this.admin = admin;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public void setLogintime(String logintime) {
        this.logintime = logintime;
    }

    public void setLoginnum(String loginnum) {
        this.loginnum = loginnum;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setProfile_image_url(String profile_image_url) {
        this.profile_image_url = profile_image_url;
    }

    public void setGrade(Object grade) {
        this.grade = grade;
    }

    public void setWb_uid(Object wb_uid) {
        this.wb_uid = wb_uid;
    }

    public void setJp_regid(String jp_regid) {
        this.jp_regid = jp_regid;
    }

    public void setJp_alias(String jp_alias) {
        this.jp_alias = jp_alias;
    }

    public String getId() {
        return id;
    }

    public String getCategory() {
        return category;
    }

    public String getIcollege_id() {
        return icollege_id;
    }

    public String getUsername() {
        return username;
    }

    public String getMobile() {
        return mobile;
    }

    public String getBindmobile() {
        return bindmobile;
    }

    public Object getEmail() {
        return email;
    }

    public Object getWbaccount_id() {
        return wbaccount_id;
    }

    public Object getAdmin() {
        return admin;
    }

    public String getStatus() {
        return status;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public String getLogintime() {
        return logintime;
    }

    public String getLoginnum() {
        return loginnum;
    }

    public String getGender() {
        return gender;
    }

    public String getProfile_image_url() {
        return profile_image_url;
    }

    public Object getGrade() {
        return grade;
    }

    public Object getWb_uid() {
        return wb_uid;
    }

    public String getJp_regid() {
        return jp_regid;
    }

    public String getJp_alias() {
        return jp_alias;
    }
}
