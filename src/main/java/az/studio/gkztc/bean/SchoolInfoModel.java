/*
 * Deprecated Serializable record of a user's school details: region ids, school id and name,
 * class, category and exam year. Every field is a plain value with a getter and a setter and no
 * checks. Fields with no fixed shape are typed Object, so readers must check their runtime type
 * before using them.
 */
package az.studio.gkztc.bean;

import java.io.Serializable;

/**
 * 用户学校信息
 */

@Deprecated
public class SchoolInfoModel implements Serializable {

    /**
     * Every id is held as a String, so comparisons between ids must use equals rather than numeric
     * comparison.
     */
    private String id;
    private String wbuser_id;
    private String province_id;
    private String city_id;
    private String district_id;
    private String school_id;
    /**
     * Typed Object, like wenlike and jp_tag, so a setter accepts a value of any type, and null
     * stays null.
     */
    private Object grade;
    /**
     * Named classX, not class, because class is a reserved word in Java.
     */
    private String classX;
    private String category;
    /**
     * A string with no format check, so code that needs it as a number must parse it and handle
     * failure.
     */
    private String gkyear;
    private Object wenlike;
    private Object jp_tag;
    private String school_name;

    public void setId(String id) {
        this.id = id;
    }

    public void setWbuser_id(String wbuser_id) {
        this.wbuser_id = wbuser_id;
    }

    public void setProvince_id(String province_id) {
        this.province_id = province_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public void setDistrict_id(String district_id) {
        this.district_id = district_id;
    }

    public void setSchool_id(String school_id) {
        this.school_id = school_id;
    }

    public void setGrade(Object grade) {
        this.grade = grade;
    }

    public void setClassX(String classX) {
        this.classX = classX;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setGkyear(String gkyear) {
        this.gkyear = gkyear;
    }

    public void setWenlike(Object wenlike) {
        this.wenlike = wenlike;
    }

    public void setJp_tag(Object jp_tag) {
        this.jp_tag = jp_tag;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    public String getId() {
        return id;
    }

    public String getWbuser_id() {
        return wbuser_id;
    }

    public String getProvince_id() {
        return province_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public String getDistrict_id() {
        return district_id;
    }

    public String getSchool_id() {
        return school_id;
    }

    public Object getGrade() {
        return grade;
    }

    public String getClassX() {
        return classX;
    }

    public String getCategory() {
        return category;
    }

    public String getGkyear() {
        return gkyear;
    }

    public Object getWenlike() {
        return wenlike;
    }

    public Object getJp_tag() {
        return jp_tag;
    }

    public String getSchool_name() {
        return school_name;
    }
}
