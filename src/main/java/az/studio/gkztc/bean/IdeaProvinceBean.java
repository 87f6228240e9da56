/*
 * A province entry with a text id, a name and an institution count. cnt stays a String, so any
 * arithmetic on it needs parsing first.
 */
package az.studio.gkztc.bean;

/**
 * 有高校的省份：id、名称与高校数
 */
public class IdeaProvinceBean {

    private String id;
    private String name;
    private String cnt;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCnt() {
        return cnt;
    }

    public void setCnt(String cnt) {
        this.cnt = cnt;
    }
}
