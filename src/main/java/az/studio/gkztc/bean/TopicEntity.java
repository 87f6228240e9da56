/*
 * Plain data holder pairing a topic's numeric id with its display name, with no validation of
 * either field.
 */
package az.studio.gkztc.bean;

/**
 * 一个话题：id 与名称
 */
public class TopicEntity {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
