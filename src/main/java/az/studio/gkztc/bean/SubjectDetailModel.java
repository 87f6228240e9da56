/*
 * Deprecated Serializable record of one exam score for one course: owner, exam and course ids,
 * plus score, target, total and status. It has getters and setters only, with no checks or
 * conversion.
 */
package az.studio.gkztc.bean;

import java.io.Serializable;

/**
 * 成绩真实细节
 */
@Deprecated
public class SubjectDetailModel implements Serializable {

    /**
     * Every id is a String, so matching ids requires equals, not numeric comparison.
     */
    private String id;
    private String wbuser_id;
    private String exam_id;
    private String course_id;
    /**
     * Score, target and total are all strings; arithmetic on them needs parsing first, which
     * throws on non-numeric text.
     */
    private String score;
    private String targetscore;
    private String totalscore;
    /**
     * Status is free text; nothing here limits it to fixed values.
     */
    private String status;

    public void setId(String id) {
        this.id = id;
    }

    public void setWbuser_id(String wbuser_id) {
        this.wbuser_id = wbuser_id;
    }

    public void setExam_id(String exam_id) {
        this.exam_id = exam_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setTargetscore(String targetscore) {
        this.targetscore = targetscore;
    }

    public void setTotalscore(String totalscore) {
        this.totalscore = totalscore;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public String getWbuser_id() {
        return wbuser_id;
    }

    public String getExam_id() {
        return exam_id;
    }

    public String getCourse_id() {
        return course_id;
    }

    public String getScore() {
        return score;
    }

    public String getTargetscore() {
        return targetscore;
    }

    public String getTotalscore() {
        return totalscore;
    }

    public String getStatus() {
        return status;
    }
}
