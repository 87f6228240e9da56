/*
 * Holds one course score row, keyed by localid and linked to an exam through exammodel_id; save
 * and update write this object through the shared database.
 */
package az.studio.gkztc.bean;

import az.studio.gkztc.AppContext;

import org.kymjs.kjframe.database.annotate.Id;

public class ExamInfo{
    @Id
    private int localid = 0;

    public int getLocalid() {
        return localid;
    }

    public void setLocalid(int localid) {
        this.localid = localid;
    }

    /**
     * Holds the exam's id after ExamBean parses it to an int.
     */
    private int exammodel_id;
    private String name;
    private String course_id;
    private String course_name;
    private String total;
    private String score;

    public int getExammodel_id() {
        return exammodel_id;
    }

    public void setExammodel_id(int exammodel_id) {
        this.exammodel_id = exammodel_id;
    }

    public String getName() {
        return name;
    }

    /**
     * Also overwrites course_name, so getCourse_name returns whichever of setName and
     * setCourse_name ran last.
     */
    public void setName(String name) {
        this.name = name;
        this.course_name=name;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public void setScore(String score) {
        this.score =score;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getCourse_id() {
        return course_id;
    }

    public String getCourse_name() {
        return course_name;
    }

    public String getScore() {
        return score;
    }

    public String getTotal() {
        return total;
    }


    /**
     * 查找成绩实体，目前总是返回null
     *
     * @return
     */
    public static ExamInfo loadModel(String exammodel_id, String course_id) {
        return null;
    }

    /**
     * 保存自己
     */
    public void save() {
        // Inserts this object through saveBindId, the same call ExamBean uses for new exams.
        AppContext.getDb().saveBindId(this);
    }

    /**
     * 更新自己
     */
    public void update() {
        // Relies on the @Id field localid to identify the stored row.
        AppContext.getDb().update(this);
    }

}
