/*
 * Score-query model: a list of subjects and a list of exams, where each exam carries its own grade
 * list. Static loaders build instances from the local database or from an embedded JSON sample.
 * transFormat reshapes each exam's grades so they line up with the subject list and end with a
 * total. save writes subjects and exams back to the database. Database where-clauses are built as
 * strings, with ids passed through sqlValue first.
 */
package az.studio.gkztc.bean;

import az.studio.gkztc.AppContext;
import az.studio.gkztc.util.JsonUtils;
import az.studio.gkztc.util.TLog;
import az.studio.gkztc.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.type.TypeReference;

/**
 * 成绩查询BEAN
 */

public class ScoreBean {

    /**
     * Subject and exam lists are null until set or loaded; transFormat and getRandomID rely on
     * them being non-null.
     */
    private List<SubjectInfo> subject;
    private List<ExamBean> exam;

    /**
     * Per-instance log tag; the static methods log with the literal string instead.
     */
    public String TAG="ScoreBean";

    public void setSubject(List<SubjectInfo> subject) {
        this.subject = subject;
    }

    public void setExam(List<ExamBean> exam) {
        this.exam = exam;
    }

    public List<SubjectInfo> getSubject() {
        return subject;
    }

    public List<ExamBean> getExam() {
        return exam;
    }


    /**
     * Builds a fresh bean from every stored SubjectInfo and ExamBean row. It then queries each
     * exam's ExamInfo rows by that exam's id and attaches them as its grades. If a findAll call
     * returns null, that field is simply left null, so the result itself is never null.
     */
    public static ScoreBean loadTotalExam(){
        ScoreBean scoreBean=new ScoreBean();
        List<SubjectInfo> subjectInfos = AppContext.getDb().findAll(SubjectInfo.class);
        List<ExamBean> examBeen = AppContext.getDb().findAll(ExamBean.class);

        if (subjectInfos!=null){
            TLog.log("ScoreBean","load total is not null");
            scoreBean.setSubject(subjectInfos);
        }else {
            TLog.log("ScoreBean","load total is null ");
        }

        if (examBeen!=null){

            for (int i=0;i<examBeen.size();i++) {
                // The id goes through sqlValue, so "53" gives "exammodel_id = 53" and a
                // non-numeric "a'b" gives "exammodel_id = 'a''b'".
                List<ExamInfo> infoList = AppContext.getDb().findAllByWhere(ExamInfo.class, "exammodel_id = " + sqlValue(examBeen.get(i).getId()));
                examBeen.get(i).setGrades(infoList);
            }
            if (examBeen != null) {
                scoreBean.setExam(examBeen);
            }
        }else {
            TLog.log("ScoreBean","exam bean load total is null ");
        }

        if (scoreBean==null)
            scoreBean=null;

        return scoreBean;
    }


    /**
     * Deprecated
     * @return
     */
    @Deprecated
    public static ScoreBean loadSubjectListWithExam(){

        ScoreBean scoreBean = new ScoreBean();
        List<ExamBean> examBeanList = ExamBean.loadModelListWithScore();
        if(examBeanList == null){
            scoreBean = null;
        }else{
            scoreBean.setExam(examBeanList);
            List<SubjectInfo> subjectInfoList = AppContext.getDb().findAll(SubjectInfo.class);
            scoreBean.setSubject(subjectInfoList);
            scoreBean.transFormat();
        }
        return scoreBean;
    }


    /**
     * 为每场考试补全所有科目的成绩，并追加总分
     */
    public void transFormat(){

        List<SubjectInfo> subjectInfoList = getSubject();
        List<ExamBean> examBeanList = getExam();
        SubjectInfo subjectInfo = new SubjectInfo();
        subjectInfo.setId("99999");
        subjectInfo.setName("总分");
        subjectInfoList.add(subjectInfo);
        for (int i=0;i<examBeanList.size();i++){
            List<ExamInfo> newGradeList = new ArrayList<>();
            for (int m=0;m<subjectInfoList.size();m++){
                String course_id = subjectInfoList.get(m).getId();
                ExamInfo newGrade = null;
                // Linear scan; if two stored grades share a course_id, only the first is used.
                for (ExamInfo grade:examBeanList.get(i).getGrades()){

                    if (grade.getCourse_id().equals(course_id)){
                        newGrade=grade;
                        break;
                    }
                }
                if (newGrade==null){
                    // If a stored grade already has course_id "99999", the lookup above takes it
                    // as is and no total is computed.
                    if (course_id.equals("99999")){
                        newGrade = new ExamInfo();
                        newGrade.setCourse_id("99999");
                        newGrade.setCourse_name("总分");
                        newGrade.setExammodel_id(examBeanList.get(i).getLocalid());

                        int totalScore=0;
                        // Sums the exam's original grades, so a grade for a course that is missing
                        // from the subject list still counts toward the total. A score that is not
                        // an integer throws NumberFormatException.
                        for (ExamInfo examInfo:examBeanList.get(i).getGrades()){
                            totalScore += Integer.parseInt(examInfo.getScore());
                        }

                        newGrade.setScore(String.valueOf(totalScore));
                    }else {
                        newGrade = new ExamInfo();
                        newGrade.setCourse_id(course_id);
                        newGrade.setCourse_name(UIHelper.getCourseName(course_id));
                        newGrade.setScore("0");
                        newGrade.setExammodel_id(examBeanList.get(i).getLocalid());
                    }


                }
                newGradeList.add(newGrade);
            }
            // getExam() is the same list as examBeanList, so this replaces the grades on the exam
            // object itself.
            getExam().get(i).setGrades(newGradeList);
            TLog.log(TAG,"exam id is"+examBeanList.get(i).getId());
            TLog.log(TAG,"local id is "+examBeanList.get(i).getLocalid());
        }
    }

    /**
     * 获取默认模板
     * @return
     */
    public static ScoreBean loadDefaultModel(){

        ScoreBean scoreBean = null;
        boolean loadDefault = true;
        if (loadDefault){
            String temp = "{\"code\":0,\"msg\":\"操作成功\",\"data\":{\"subject\":[{\"id\":1,\"name\":\"语文\"},{\"id\":2,\"name\":\"数学\"},{\"id\":3,\"name\":\"英语\"},{\"id\":4,\"name\":\"理综\"}],\"exam\":[{\"id\":\"53\",\"name\":\"一模\",\"examtime\":null,\"grades\":[{\"course_id\":\"1\",\"course_name\":\"语文\",\"score\":\"148\",\"total\":\"0\"},{\"course_id\":\"2\",\"course_name\":\"数学\",\"score\":\"145\",\"total\":\"0\"},{\"course_id\":\"3\",\"course_name\":\"英语\",\"score\":\"130\",\"total\":\"0\"},{\"course_id\":\"4\",\"course_name\":\"理综\",\"score\":\"289\",\"total\":\"0\"}]},{\"id\":\"54\",\"name\":\"二模\",\"examtime\":null,\"grades\":[{\"course_id\":\"1\",\"course_name\":\"语文\",\"score\":\"110\",\"total\":\"0\"},{\"course_id\":\"2\",\"course_name\":\"数学\",\"score\":\"12\",\"total\":\"0\"},{\"course_id\":\"3\",\"course_name\":\"英语\",\"score\":\"138\",\"total\":\"0\"},{\"course_id\":\"4\",\"course_name\":\"理综\",\"score\":\"296\",\"total\":\"0\"}]},{\"id\":\"55\",\"name\":\"三模\",\"examtime\":null,\"grades\":[{\"course_id\":\"1\",\"course_name\":\"语文\",\"score\":\"120\",\"total\":\"0\"},{\"course_id\":\"2\",\"course_name\":\"数学\",\"score\":\"121\",\"total\":\"0\"},{\"course_id\":\"3\",\"course_name\":\"英语\",\"score\":\"122\",\"total\":\"0\"},{\"course_id\":\"4\",\"course_name\":\"理综\",\"score\":\"240\",\"total\":\"0\"}]},{\"id\":\"63\",\"name\":\"四模\",\"examtime\":null,\"grades\":[{\"course_id\":\"1\",\"course_name\":\"语文\",\"score\":\"99\",\"total\":\"0\"},{\"course_id\":\"2\",\"course_name\":\"数学\",\"score\":\"98\",\"total\":\"0\"},{\"course_id\":\"3\",\"course_name\":\"英语\",\"score\":\"97\",\"total\":\"0\"},{\"course_id\":\"4\",\"course_name\":\"理综\",\"score\":\"250\",\"total\":\"0\"}]}]}}";
            ResultModel<ScoreBean> result = JsonUtils.toBean(temp, new TypeReference<ResultModel< ScoreBean >>() {});

            if (result != null) {
                if (result.isOK() && result.getData()!=null) {
                    scoreBean = result.getData();
                }
            }

            if (scoreBean==null){
                scoreBean=null;
            }
        }

        return scoreBean;
    }

    /**
     * 保存成绩到数据库
     */
    public void save(){

        if(subject != null && subject.size() > 0){
            for(SubjectInfo sb : subject){
                SubjectInfo exist = AppContext.getDb().findById(sb.getId(), SubjectInfo.class);
                if(exist == null){
                    sb.save();
                    TLog.log(TAG,sb.getName());
                }else
                    sb.update();
            }
        }

        if(exam != null && exam.size() > 0){

            for (int i=0;i<exam.size();i++){
                ExamBean examBean = AppContext.getDb().findById(exam.get(i).getId(), ExamBean.class);
                if (examBean != null){
                    TLog.log(TAG,"examBean is not null");

                    AppContext.getDb().deleteByWhere(ExamBean.class," id = "+sqlValue(exam.get(i).getId()));
                    AppContext.getDb().deleteByWhere(ExamInfo.class,"exammodel_id = "+sqlValue(exam.get(i).getId()));
                }

                // This log line runs for every exam, whether or not a stored row was found and
                // deleted.
                TLog.log(TAG,"examBean is null");

                ExamBean examBean1=exam.get(i);
                TLog.log(TAG,"upDate is "+examBean1.getIsupdate());
                examBean1.save();
            }
        }


    }

    /**
     * 将ID写成SQL值：整数原样保留，其它值作为字符串字面量并转义引号
     */
    private static String sqlValue(String value) {
        if (value == null) {
            return "NULL";
        }
        if (value.matches("-?\\d+")) {
            return value;
        }
        return "'" + value.replace("'", "''") + "'";
    }

    /**
     * 获取默认的本地ID
     * @return
     */
    public static String getRandomID(){
        ScoreBean scoreBean=loadTotalExam();
        int id=0;
        for (int i=0;i< scoreBean.getExam().size();i++){
            int dbID = Integer.parseInt(scoreBean.getExam().get(i).getId());
            if (dbID>id){
                id=dbID;
            }
        }
        return String.valueOf(id+1);
    }

}
