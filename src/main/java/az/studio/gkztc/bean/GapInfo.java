/*
 * The score gap is stored as text and may be negative, such as "-5".
 */
package az.studio.gkztc.bean;

/**
 * 考试成绩与目标分数之差（成绩 - 目标）
 */
public class GapInfo {

    private String score;

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
