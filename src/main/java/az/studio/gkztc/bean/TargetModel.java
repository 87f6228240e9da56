/*
 * Pairs a target's course scores with one exam's scores and works out the gap for each course.
 * build puts a model together from a target and an exam, each either stored locally or built in,
 * and collects subjects from both. transFormat then rewrites the four lists into aligned rows with
 * a total row at the end, and save1 runs transFormat and writes the target, its scores and any
 * exam not yet stored to KJDB. After transFormat, subject, target, exam and gap run in parallel,
 * so index i in each list refers to the same course.
 */
package az.studio.gkztc.bean;

import az.studio.gkztc.AppContext;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.KJDB;

/**
 * 目标与考试对照表：title 标明目标和考试，subject、target、exam、gap 按下标一一对应。
 * 服务器返回 {"title":{"target_id","exam_id","target_name"},"subject":[{"id","name"}],
 * "target":[{"score"}],"exam":[{"score"}],"gap":[{"score"}]}
 */
public class TargetModel {

    /** 总分行的课程 id */
    private static final String TOTAL_ID = "99999";

    private Title title;
    private List<SubjectInfo> subject;
    private List<TargetInfo> target;
    private List<ExamInfo> exam;
    private List<GapInfo> gap;

    public Title getTitle() {
        return title;
    }

    public void setTitle(Title title) {
        this.title = title;
    }

    public List<SubjectInfo> getSubject() {
        return subject;
    }

    public void setSubject(List<SubjectInfo> subject) {
        this.subject = subject;
    }

    public List<TargetInfo> getTarget() {
        return target;
    }

    public void setTarget(List<TargetInfo> target) {
        this.target = target;
    }

    public List<ExamInfo> getExam() {
        return exam;
    }

    public void setExam(List<ExamInfo> exam) {
        this.exam = exam;
    }

    public List<GapInfo> getGap() {
        return gap;
    }

    public void setGap(List<GapInfo> gap) {
        this.gap = gap;
    }

    public static class Title {
        private String target_id;
        private String exam_id;
        private String target_name;

        public String getTarget_id() {
            return target_id;
        }

        public void setTarget_id(String target_id) {
            this.target_id = target_id;
        }

        public String getExam_id() {
            return exam_id;
        }

        public void setExam_id(String exam_id) {
            this.exam_id = exam_id;
        }

        public String getTarget_name() {
            return target_name;
        }

        public void setTarget_name(String target_name) {
            this.target_name = target_name;
        }
    }

    /**
     * 本地的默认目标与最新一次考试；两者都没有时返回 null
     */
    public static TargetModel loadDefaultTargetAndExam() {
        // Either argument may be null; build returns null only when both are.
        return build(TargetBean.loadDefaultTarget(), ExamBean.loadDefaultExam());
    }

    /**
     * 内置的示例目标与示例成绩中的最后一次考试
     */
    public static TargetModel loadDefaultTargetModel() {
        ScoreBean scoreBean = ScoreBean.loadDefaultModel();
        // A missing model or an empty exam list falls back to no exam, which gives exam id "0".
        List<ExamBean> exams = scoreBean == null ? null : scoreBean.getExam();
        return build(TargetBean.loadDefault(),
                exams == null || exams.isEmpty() ? null : exams.get(exams.size() - 1));
    }

    /**
     * 没有目标或考试时其 id 记为 "0"；科目取两者出现过的课程
     */
    private static TargetModel build(TargetBean targetBean, ExamBean examBean) {
        if (targetBean == null && examBean == null) {
            return null;
        }
        TargetModel model = new TargetModel();
        Title title = new Title();
        title.setTarget_id(targetBean == null ? "0" : targetBean.getId());
        // An absent target also gets an empty name.
        title.setTarget_name(targetBean == null ? "" : targetBean.getName());
        title.setExam_id(examBean == null ? "0" : examBean.getId());
        model.setTitle(title);
        List<SubjectInfo> subjects = new ArrayList<SubjectInfo>();
        // Target courses are collected first, so they lead the subject order and exam-only courses
        // follow them.
        if (targetBean != null && targetBean.getTargetscore() != null) {
            // The list from getTargetscore is stored directly; transFormat later replaces the
            // field with new lists rather than editing this one.
            model.setTarget(targetBean.getTargetscore());
            for (TargetInfo info : model.getTarget()) {
                addSubject(subjects, info.getCourse_id(), info.getCourse_name());
            }
        }
        if (examBean != null && examBean.getGrades() != null) {
            model.setExam(examBean.getGrades());
            for (ExamInfo info : model.getExam()) {
                addSubject(subjects, info.getCourse_id(), info.getCourse_name());
            }
        }
        model.setSubject(subjects);
        return model;
    }

    private static void addSubject(List<SubjectInfo> subjects, String id, String name) {
        // Null ids and the total id are skipped, so build never lists the total as a subject.
        if (id == null || TOTAL_ID.equals(id)) {
            return;
        }
        // A linear scan removes duplicates by id, keeping the first name seen for each id.
        for (SubjectInfo item : subjects) {
            if (item.getId().equals(id)) {
                return;
            }
        }
        SubjectInfo item = new SubjectInfo();
        item.setId(id);
        item.setName(name);
        subjects.add(item);
    }

    /**
     * 把目标与考试成绩按 subject 的顺序对齐（按课程 id 找，没有课程 id 的按下标），缺的记 "0"；
     * 差距为成绩减目标；末尾加总分行 "99999"。重复调用结果不变。
     */
    public void transFormat() {
        List<SubjectInfo> subjects = new ArrayList<SubjectInfo>();
        List<TargetInfo> targets = new ArrayList<TargetInfo>();
        List<ExamInfo> exams = new ArrayList<ExamInfo>();
        List<GapInfo> gaps = new ArrayList<GapInfo>();
        int targetSum = 0;
        int examSum = 0;
        // A null subject list yields only the total row, with both sums at 0.
        for (int i = 0; subject != null && i < subject.size(); i++) {
            SubjectInfo item = subject.get(i);
            // Skipping the old total row stops it from being added into the new total on a second
            // call.
            if (TOTAL_ID.equals(item.getId())) {
                continue;
            }
            // Example: subjects with ids 1 and 2, target scores 100 and 90 matched by course id,
            // and an exam with only course 1 at 95. The rows then hold target 100 and 90, exam 95
            // and 0, and gaps -5 and -90, and the total row holds 190, 95 and -95.
            int targetScore = toInt(targetScore(i, item.getId()));
            int examScore = toInt(examScore(i, item.getId()));
            targetSum += targetScore;
            examSum += examScore;
            subjects.add(item);
            addRow(targets, exams, gaps, item, targetScore, examScore);
        }
        SubjectInfo total = new SubjectInfo();
        total.setId(TOTAL_ID);
        total.setName("总分");
        subjects.add(total);
        addRow(targets, exams, gaps, total, targetSum, examSum);
        // All four fields are swapped in together only after every row is built, so a parse error
        // midway leaves the model unchanged.
        subject = subjects;
        target = targets;
        exam = exams;
        gap = gaps;
    }

    /**
     * Looks up by course id first. Only when nothing matches does it take the entry at the same
     * index, and only if that entry has no course id. Example: a server target list
     * [{"score":"120"}] with subject [{"id":"3"}] yields "120" for index 0.
     */
    private String targetScore(int index, String courseId) {
        if (target == null) {
            return null;
        }
        for (TargetInfo info : target) {
            if (info.getCourse_id() != null && info.getCourse_id().equals(courseId)) {
                return info.getScore();
            }
        }
        return index < target.size() && target.get(index).getCourse_id() == null
                ? target.get(index).getScore() : null;
    }

    /**
     * Uses the same matching rule as targetScore, applied to the exam list.
     */
    private String examScore(int index, String courseId) {
        if (exam == null) {
            return null;
        }
        for (ExamInfo info : exam) {
            if (info.getCourse_id() != null && info.getCourse_id().equals(courseId)) {
                return info.getScore();
            }
        }
        return index < exam.size() && exam.get(index).getCourse_id() == null
                ? exam.get(index).getScore() : null;
    }

    private static int toInt(String score) {
        // Scores must be whole numbers: null or blank reads as 0, while text such as "95.5" makes
        // Integer.parseInt throw NumberFormatException.
        return score == null || score.trim().length() == 0 ? 0 : Integer.parseInt(score.trim());
    }

    /**
     * Each row copies the subject's id and name into new entries; for exam 95 and target 100 the
     * gap text is "-5".
     */
    private static void addRow(List<TargetInfo> targets, List<ExamInfo> exams, List<GapInfo> gaps,
                               SubjectInfo item, int targetScore, int examScore) {
        TargetInfo targetInfo = new TargetInfo();
        targetInfo.setCourse_id(item.getId());
        targetInfo.setCourse_name(item.getName());
        targetInfo.setScore(String.valueOf(targetScore));
        targets.add(targetInfo);
        ExamInfo examInfo = new ExamInfo();
        examInfo.setCourse_id(item.getId());
        examInfo.setCourse_name(item.getName());
        examInfo.setScore(String.valueOf(examScore));
        exams.add(examInfo);
        GapInfo gapInfo = new GapInfo();
        gapInfo.setScore(String.valueOf(examScore - targetScore));
        gaps.add(gapInfo);
    }

    /**
     * 存到本地，供离线与桌面小部件读取（loadDefaultTargetAndExam）：有目标时存为唯一的默认
     * TargetBean，分数存为 TargetInfo；本地没有这场考试时建一条 ExamBean，把对照表里的成绩存为
     * 它的 ExamInfo（已存的考试保留它全部的成绩）。总分行不存。
     */
    public void save1() {
        // Both flags are read before transFormat because it always adds the total row, after which
        // neither list would ever be empty.
        boolean hasTarget = target != null && target.size() > 0;
        boolean hasExam = exam != null && exam.size() > 0;
        transFormat();
        KJDB db = AppContext.getDb();
        if (hasTarget) {
            // Every target flagged so far is reset to 0 and updated before the current one is
            // flagged.
            for (TargetBean other : db.findAllByWhere(TargetBean.class, "isdefault = 1")) {
                other.setIsdefault(0);
                db.update(other);
            }
            // Reuses the stored bean for this id when there is one; otherwise a new bean starts
            // with the title's id.
            TargetBean targetBean = db.findById(title.getTarget_id(), TargetBean.class);
            if (targetBean == null) {
                targetBean = new TargetBean();
                targetBean.setId(title.getTarget_id());
            }
            targetBean.setName(title.getTarget_name());
            targetBean.setIsdefault(1);
            GradesInfo grades = new GradesInfo();
            grades.setList(target);
            targetBean.setGrades(grades);
            // The target id must parse as an integer; a non-numeric id throws
            // NumberFormatException before targetBean.save runs.
            TargetBean.deleteTargetByTargetID(Integer.parseInt(title.getTarget_id()));
            targetBean.save();
        }
        if (hasExam && db.findById(title.getExam_id(), ExamBean.class) == null) {
            // Parsed here so each saved ExamInfo can point to this exam by an integer id; like the
            // target id, it must be numeric.
            int examId = Integer.parseInt(title.getExam_id());
            ExamBean examBean = new ExamBean();
            examBean.setId(title.getExam_id());
            // Dividing the system time by 1000 gives whole seconds, which are stored as text.
            examBean.setExamtime(String.valueOf(System.currentTimeMillis() / 1000));
            db.save(examBean);
            for (ExamInfo info : exam) {
                if (!TOTAL_ID.equals(info.getCourse_id())) {
                    // Each remaining entry is linked to the new exam before its own save.
                    info.setExammodel_id(examId);
                    info.save();
                }
            }
        }
    }
}
