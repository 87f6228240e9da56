/*
 * Groups a list of subjects with a list of exams, each exam carrying a name, an int id and a list
 * of targets. Fields are public and also have accessors, so both routes read and write the same
 * lists.
 */
package az.studio.gkztc.bean;

import java.util.List;

public class ExamTranformBean
{
    /**
     * Null until set; no list is created here.
     */
    public List<SubjectInfo> mSubjectEntities;

    public List<SubjectInfo> getSubjectEntities() {
        return mSubjectEntities;
    }

    public void setSubjectEntities(List<SubjectInfo> subjectEntities) {
        mSubjectEntities = subjectEntities;
    }

    public List<ExaminationBean> mExaminationBeans;

    public List<ExaminationBean> getExaminationBeans() {
        return mExaminationBeans;
    }

    public void setExaminationBeans(List<ExaminationBean> examinationBeans) {
        mExaminationBeans = examinationBeans;
    }

    public static class ExaminationBean
    {
        public String examName = "";
        public int examID = 0;
        /**
         * Null until setTargetEntities runs; examName starts empty and examID at 0.
         */
        public List<TargetInfo> mTargetEntities = null;

        public String getExamName() {
            return examName;
        }

        public void setExamName(String examName) {
            this.examName = examName;
        }

        public int getExamID() {

            return examID;
        }

        public void setExamID(int examID) {
            this.examID = examID;
        }

        public List<TargetInfo> getTargetEntities() {
            return mTargetEntities;
        }

        public void setTargetEntities(List<TargetInfo> targetEntities) {
            mTargetEntities = targetEntities;
        }
    }
}
