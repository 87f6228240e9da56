/*
 * Stores one course's target score as text. The KJDB row is keyed on localid, while id,
 * targetmodel_id, target_id and course_id are plain columns.
 */
package az.studio.gkztc.bean;

import az.studio.gkztc.AppContext;

import org.kymjs.kjframe.database.annotate.Id;

/**
 * 目标中一门课的分数，全部为文本；targetmodel_id 关联 TargetBean 的 id，课程 id "99999" 为总计行。
 * 本地主键为自增的 localid，与 ExamInfo 相同。
 */
public class TargetInfo {
    @Id
    private int localid = 0;
    private String id;
    private int targetmodel_id;
    private int target_id;
    private String course_id;
    private String course_name;
    /**
     * Kept as text; TargetModel.toInt reads null or blank as 0.
     */
    private String score;

    public void setLocalid(int localid) {
        this.localid = localid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getTargetmodel_id() {
        return targetmodel_id;
    }

    public void setTargetmodel_id(int targetmodel_id) {
        this.targetmodel_id = targetmodel_id;
    }

    public void setTarget_id(int target_id) {
        this.target_id = target_id;
    }

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    /**
     * 按 localid 更新，须是已存过的行
     */
    public void update() {
        AppContext.getDb().update(this);
    }
}
