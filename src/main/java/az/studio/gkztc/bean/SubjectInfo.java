/*
 * A subject row stored in KJDB and keyed on its text id; save inserts it, and update rewrites the
 * row with the same id.
 */
package az.studio.gkztc.bean;

import az.studio.gkztc.AppContext;

import org.kymjs.kjframe.database.annotate.Id;

/**
 * 科目：id 为课程 id（"99999" 表示总分），name 为科目名。本地按 id 存取。
 */
public class SubjectInfo {
    /**
     * The primary key for KJDB, so each course id maps to one row.
     */
    @Id
    private String id;
    private String name;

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

    public void save() {
        AppContext.getDb().save(this);
    }

    public void update() {
        AppContext.getDb().update(this);
    }
}
