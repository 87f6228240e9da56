/*
 * Stores an exam and its per-course score rows in the shared database returned by
 * AppContext.getDb(). The lookups find an exam by id, localid, name or a default row. The
 * WithScore variants then attach grades by querying ExamInfo rows whose exammodel_id equals the
 * exam id. Writes go through saveSelf and saveScoreList, or through editMyGrade, which builds
 * course rows from maps and adds a total row with course id 99999. The exam id is parsed to an int
 * for exammodel_id, so it must be numeric whenever scores are written.
 */
package az.studio.gkztc.bean;

import az.studio.gkztc.AppContext;
import az.studio.gkztc.util.StringUtils;
import az.studio.gkztc.util.TLog;
import az.studio.gkztc.util.UIHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.database.annotate.Id;

public class ExamBean {
    /**
     * Log tag used only by saveScoreList; the static methods log with the literal "ExamBean"
     * instead.
     */
    private String TAG="ExamBean";
    // 考试ID
    @Id
    private String id = "";
    // 考试名字
    private String name = "";
    // 考试时间
    private String examtime = "";
    // 本地创建时间
    private String createtime ="";
    // 科目列表
    private List<ExamInfo> grades = null;

    // 记录是否已经同步过服务器
    //1 sync on Server 0 not sync on Server
    private int sync = 0;

    //0 not update 1 update
    private int isupdate = 0;

    public int getIsupdate() {
        return isupdate;
    }

    public void setIsupdate(int isupdate) {
        this.isupdate = isupdate;
    }

    public int getSync() {
        return sync;
    }

    public void setSync(int sync) {
        this.sync = sync;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    /** 封装ExamScore用ID*/
    private int localid = 0;

    /**
     * A localid of 0 means no record: loadModelByLocalid skips its query for it, and getLocalId
     * returns it when no exam matches.
     */
    public int getLocalid() {
        return localid;
    }

    public void setLocalid(int localid) {
        this.localid = localid;
    }

    /**
     * The id must parse as an int before saveScoreList or editMyGrade runs, because both turn it
     * into ExamInfo.exammodel_id.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setExamtime(String examtime) {
        this.examtime = examtime;
    }

    /**
     * The list is kept by reference; editMyGrade appends to whatever list is already set here.
     */
    public void setGrades(List<ExamInfo> grades) {
        this.grades = grades;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getExamtime() {
        return examtime;
    }

    public List<ExamInfo> getGrades() {
        return grades;
    }


    /**
     * 查找LocalId
     * @param id
     * @return
     */
    public static int getLocalId(String id)
    {
        // Returns the first match's localid, or 0 when id is empty or no row matches, the same
        // value loadModelByLocalid treats as absent.
        ExamBean info = ExamBean.loadModel(id);
        return (info != null) ? info.getLocalid() : 0;
    }

    /**
     * 查找$id的纪录对象
     *
     * @param id
     * @return
     */
    public static ExamBean loadModel(String id) {
        ExamBean examBean = null;

        // An empty id skips the query and yields null.
        if (!StringUtils.isEmpty(id)) {
            // Single quotes are doubled so the id stays one SQL literal, e.g. a'b becomes 'a''b';
            // rows come back by ascending localid, so among duplicates the lowest localid wins.
            List<ExamBean> examBeanList = AppContext.getDb().findAllByWhere(ExamBean.class, "id like '" + id.replace("'", "''") + "'"," localid");
            if (examBeanList != null && examBeanList.size() > 0) {
                examBean = examBeanList.get(0);
            }
        }
        return examBean;
    }

    public static ExamBean loadModelByLocalid(int localid) {
        ExamBean examBean = null;
        // 0 is skipped without a query, so this returns null for a bean that was never stored.
        if (localid != 0) {
            List<ExamBean> examBeanList = AppContext.getDb().findAllByWhere(ExamBean.class, "localid = " + localid);
            if (examBeanList != null && examBeanList.size() > 0) {
                examBean = examBeanList.get(0);
            }
        }
        return examBean;
    }



    public static ExamBean loadModelByName(String name) {
        ExamBean examBean = null;

        if (!StringUtils.isEmpty(name)) {
            // 转义单引号，避免拼接SQL出错
            List<ExamBean> examBeanList = AppContext.getDb().findAllByWhere(ExamBean.class, "`name` LIKE '" + name.replace("'", "''") + "'");
            // With several rows of the same name, the first row the database returns is used; no
            // order is requested for this query.
            if (examBeanList != null && examBeanList.size() > 0) {
                examBean = examBeanList.get(0);
            }
        }
        return examBean;
    }
    public static ExamBean loadDefaultModel() {
        ExamBean examBean = null;
        // The where clause is empty and the order is localid DESC, so the row with the largest
        // localid comes first; null when the table is empty.
        List<ExamBean> examBeanList = AppContext.getDb().findAllByWhere(ExamBean.class, "", "localid DESC");
        if (examBeanList != null && examBeanList.size() > 0) {
            examBean = examBeanList.get(0);
        }
        return examBean;
    }

    /**
     * 根据$id查找MyGrading数据库记录
     * 如果$id 为空 默认查找最新的记录
     *
     * @param exam_id
     * @return
     */
    public static ExamBean loadModelWithScore(String exam_id) {
        ExamBean examBean = null;
        // An empty exam_id falls back to the record with the highest localid. Scores below are
        // matched on the exam id.
        if (!StringUtils.isEmpty(exam_id)) {
            examBean = loadModel(exam_id);
        } else {
            examBean = loadDefaultModel();
        }
        if (examBean != null) {
            // The id goes in unquoted, so this expects the numeric id that saveScoreList writes
            // into exammodel_id.
            List<ExamInfo> examEntityList = AppContext.getDb().findAllByWhere(ExamInfo.class, "exammodel_id = " + examBean.getId());
            examBean.setGrades(examEntityList);
        }
        return examBean;
    }
    public static ExamBean findExamByExamID(int exam_id) {
        // Looks up by the @Id field id, using an int key.
        ExamBean examBean = AppContext.getDb().findById(exam_id,ExamBean.class);
            if (examBean != null) {
                List<ExamInfo> infoList = AppContext.getDb().findAllByWhere(ExamInfo.class, "exammodel_id = " + exam_id );
                // When the grade query returns null, grades are left as loaded and only a log line
                // is written.
                if(infoList!=null)
                {
                    examBean.setGrades(infoList);
                }
                else
                {
                    TLog.log("ExamBean","infoList is null");
                }

            } else {
                TLog.log("ExamBean","examBean is null ");
            }

        return  examBean;
    }
    /**
     * 根据$id查找MyGrading数据库记录
     * 如果$id 为空 默认查找最新的记录
     *
     * @param exam_loadid
     * @return
     */
    public static ExamBean loadModelWithScoreByLocalid(int exam_loadid) {
        ExamBean examBean = null;
        // 0 falls back to loadDefaultModel, in the same way loadModelWithScore falls back on an
        // empty id.
        if (exam_loadid != 0) {
            examBean = loadModelByLocalid(exam_loadid);
        } else {
            examBean = loadDefaultModel();
        }
        if (examBean != null) {

            List<ExamInfo> examEntityList = AppContext.getDb().findAllByWhere(ExamInfo.class, "exammodel_id = " + examBean.getId());
            examBean.setGrades(examEntityList);
        }
        return examBean;
    }

    /**
     * 返回所有保存了的考试信息对象
     *
     * @return
     */
    public static List<ExamBean> loadModelListWithScore() {
        // Exams come back by ascending localid, and each one triggers its own grade query, so the
        // call costs one query plus one per exam.
        List<ExamBean> examBeanList = AppContext.getDb().findAllByWhere(ExamBean.class, "", " localid");
        for (ExamBean exam : examBeanList) {
            List<ExamInfo> examInfoList = AppContext.getDb().findAllByWhere(ExamInfo.class, "exammodel_id = " + exam.getId());
            exam.setGrades(examInfoList);
        }
        return examBeanList;
    }

    /**
     * 保存自己
     */
    public void saveSelf() {
        // If a row with this id exists, it is updated from this bean and its grades.
        // Otherwise this bean and its grades are inserted.
        ExamBean examBean = AppContext.getDb().findById(getId(), ExamBean.class);
        // saveScoreList runs after the exam row is written, so a non-numeric id throws
        // NumberFormatException there with the exam row already stored.
        if (examBean != null) {
            AppContext.getDb().update(this);
            this.saveScoreList(this.getGrades());
        } else {
            AppContext.getDb().save(this);
            this.saveScoreList(this.getGrades());
        }
    }

    /**
     * 保存分数列表
     *
     * @param gradesExamInfos
     */
    public void saveScoreList(List<ExamInfo> gradesExamInfos) {
        // A null or empty list writes nothing.
        if (gradesExamInfos != null && gradesExamInfos.size() > 0) {
            // 保存新数据
            for (int i = 0; i < gradesExamInfos.size(); i++) {
                // 新数据逐个与已存的数据比对
                gradesExamInfos.get(i).setExammodel_id(Integer.parseInt(this.id));
                // Stored rows are read again on every pass, so a grade saved earlier in this loop
                // counts as existing for a later grade with the same course_id.
                List<ExamInfo> infoLists = AppContext.getDb().findAllByWhere(ExamInfo.class, " exammodel_id Like "+id);

                if (infoLists != null) {
                    String course_id = gradesExamInfos.get(i).getCourse_id();
                    boolean isExist = false;
                    for (int m = 0; m < infoLists.size(); m++) {
                        // Rows with course id 99999, the total row that editMyGrade writes, never
                        // count as a match.
                        if(!infoLists.get(m).getCourse_id().equals("99999"))
                        {
                            if(infoLists.get(m).getCourse_id().equals(course_id)) {
                                isExist = true;
                                break;
                            }
                        }
                    }
                    // 本地已存在
                    if (isExist) {
                        // The matched stored row is used only for the check; the incoming object
                        // itself is passed to update.
                        gradesExamInfos.get(i).setExammodel_id(Integer.parseInt(this.id));
                        gradesExamInfos.get(i).update();
                    } else {
                        // Worked case: stored rows for courses 1 and 99999, incoming 1, 2, 99999.
                        // Course 1 is updated and course 2 is saved. 99999 is neither, since it
                        // never matches and is filtered out here.
                        if(!gradesExamInfos.get(i).getCourse_id().equals("99999"))
                        {
                            gradesExamInfos.get(i).setExammodel_id(Integer.parseInt(this.id));
                            AppContext.getDb().save(gradesExamInfos.get(i));
                        }
                    }
                } else {//没有就直接新增n条数据
                    // When the query returns null, every incoming grade is saved without matching,
                    // 99999 included.
                    TLog.log(TAG,"infoList score is null ");
                    gradesExamInfos.get(i).setExammodel_id(Integer.parseInt(this.id));
                    AppContext.getDb().save(gradesExamInfos.get(i));
                }
            }

        }
    }

    public void save() {
        // Delegates to saveSelf, so the same insert-or-update rule applies.
        saveSelf();
    }

    /**
     * 保存成绩对象
     *
     * @param exam_name
     * @param details
     * @return
     */
    public static ExamBean editMyGrade(int exam_localid, String exam_name, List<Map<String, Object>> details) {
        // An unknown localid, or 0, yields null, and a new exam is built below.
        ExamBean examBean = loadModelByLocalid(exam_localid);
        if (examBean == null) {
            examBean = new ExamBean();
            examBean.setId(ScoreBean.getRandomID());
            // examtime is whole seconds as a string, e.g. 12345678 ms becomes "12345".
            examBean.setExamtime(String.valueOf(System.currentTimeMillis() / 1000));
        }
        examBean.setName(exam_name);
        // A localid of 0 means the bean is not stored yet. Its id becomes exammodel_id for every
        // score row below.
        if(examBean.getLocalid()==0)
        {
            AppContext.getDb().saveBindId(examBean);
        }
        else
        {
            AppContext.getDb().update(examBean);
        }

        // With null or empty details, only the exam row is written and grades stay as they were.
        if (details != null && details.size() > 0) {
            int totalScore = 0;
            // Score rows here are linked by the exam id, as loadTotalExam looks them up.
            String exammodel_id = examBean.getId();
            // 取出或新建绑定的科目集合
            if (examBean.getGrades() == null) {
                List<ExamInfo> gradesEntities = new ArrayList<ExamInfo>();
                examBean.setGrades(gradesEntities);
            }
            List<ExamInfo> gradesEntities = examBean.getGrades();
            for (Map<String, Object> map : details) {
                // 新建或读取分数对象
                if(!String.valueOf(map.get("id")).equals("99999"))
                {
                    String course_id = String.valueOf(map.get("id"));
                    String courser_name = UIHelper.getCourseName(course_id);
                    String course_score = String.valueOf(map.get("score"));
                    // Each score must be an integer string, or Integer.parseInt throws; scores 90
                    // and 85 give totalScore 175.
                    totalScore += Integer.parseInt(course_score);
                    // ExamInfo.loadModel returns null, so each course takes the new-entity branch
                    // below and, with localid still 0, is inserted by save().
                    ExamInfo entity = ExamInfo.loadModel(exammodel_id, course_id);
                    if (entity == null) {
                        entity = new ExamInfo();
                        entity.setCourse_id(course_id);
                        entity.setCourse_name(courser_name);
                        // Integer.valueOf needs the exam id to be numeric, as saveScoreList does.
                        entity.setExammodel_id(Integer.valueOf(exammodel_id));
                    }
                    entity.setScore(course_score);
                    if(entity.getLocalid()==0)
                    {
                        entity.save();
                    }
                    else
                    {
                        entity.update();
                    }

                    // Entities are appended, so calling this again on a bean that already holds
                    // grades adds them to the list again.
                    gradesEntities.add(entity);
                }
            }
            // 存入总分
            ExamInfo totalEntity = ExamInfo.loadModel(exammodel_id, "99999");
            if (totalEntity == null) {
                totalEntity = new ExamInfo();
                totalEntity.setCourse_id("99999");
                totalEntity.setCourse_name("总计");
                totalEntity.setExammodel_id(Integer.valueOf(exammodel_id));
            }
            totalEntity.setScore(String.valueOf(totalScore));
            if(totalEntity.getLocalid()==0)
            {
                totalEntity.save();
            }
            else
            {
                totalEntity.update();
            }
            // The total row goes in last, after every course row.
            gradesEntities.add(totalEntity);
            examBean.setGrades(gradesEntities);
        }
        return examBean;
    }

    /**
     * 检测数据库是否有记录
     *
     * @param id
     * @param exam_name
     * @return
     */
    @Deprecated
    public static ExamBean checkDbExist(String id, int localid, String exam_name) {
        ExamBean examBean = null;
        if (!StringUtils.isEmpty(id)) {
            // 在数据库中按id查找
            examBean = loadModel(id);
        }
        // A nonzero localid replaces whatever the id lookup found, even when the localid lookup
        // finds nothing. The name lookup runs only if both leave null; e.g. id found but localid 7
        // missing falls through to the name.
        if (localid != 0) {
            // 在数据库中按localid查找
            examBean = loadModelByLocalid(localid);
        }
        if (examBean == null) {
            // 在数据库中按name查找
            examBean = loadModelByName(exam_name);
        }
        return examBean;
    }


    /**
     * 返回新的考试信息对象
     * 按照考试时间倒叙
     * @return
     */
    public static ExamBean loadDefaultExam() {
        ExamBean examBean = null;
        // Sorted by examtime descending, so the first row has the greatest examtime in the
        // database's ordering of that column.
        List<ExamBean> examBeans = AppContext.getDb().findAllByWhere(ExamBean.class, "", " examtime DESC ");

        if (examBeans != null && examBeans.size() > 0) {
            TLog.log("ExamBean","examBeans is not null ");
            examBean = examBeans.get(0);
            List<ExamInfo> infoList = AppContext.getDb().findAllByWhere(ExamInfo.class,"exammodel_id = "+examBean.getId());
            // A null grade query leaves grades unset but still returns the exam.
            if(infoList != null)
            {
                examBean.setGrades(infoList);
                TLog.log("ExamBean","infoList is not null ");
            }
        }
        else
        {
            TLog.log("ExamBean","loadDefaultExam examBeans is null");
        }
        if (examBean == null)
        {
            examBean = null;
        }
        return examBean;
    }

    public static void delete(int exam_id) {
        ExamBean examBean = AppContext.getDb().findById(exam_id,ExamBean.class);
        // Existence is checked first, so a missing id only logs. The delete matches on id, and
        // ExamInfo rows with this exammodel_id are not touched here.
        if (examBean != null) {
            AppContext.getDb().deleteByWhere(ExamBean.class,"id = "+exam_id);
        }
        else
        {
            TLog.log("ExamBean","delete exambean is null");
        }

    }
}
