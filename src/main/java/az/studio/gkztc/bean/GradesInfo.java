/*
 * Persists a grades holder in the KJDB table by its id. save inserts a row, and update replaces it
 * by first deleting the row with the same id.
 */
package az.studio.gkztc.bean;

import az.studio.gkztc.AppContext;

import java.util.List;

import org.kymjs.kjframe.database.annotate.Id;

/**
 * 目标的分数列表 {"list":[...]}；本地只存 id（即目标 id），分数另存为 TargetInfo。
 */
public class GradesInfo {
    /**
     * Marks id as KJDB's primary key, so deleteById and findById key on it.
     */
    @Id
    private String id;
    private List<TargetInfo> list;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<TargetInfo> getList() {
        return list;
    }

    public void setList(List<TargetInfo> list) {
        this.list = list;
    }

    public void save() {
        AppContext.getDb().save(this);
    }

    /**
     * 表中只有主键一列，更新即按 id 重写该行
     */
    public void update() {
        AppContext.getDb().deleteById(GradesInfo.class, id);
        save();
    }
}
