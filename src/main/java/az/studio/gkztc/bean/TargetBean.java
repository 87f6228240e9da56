/*
 * Persists and loads exam target records and their per-course score rows through the database from
 * AppContext, and reshapes them for display. A target row is keyed by its string id. Its
 * TargetInfo score rows point back to it through targetmodel_id, which is written as that id
 * parsed to an int, and a GradesInfo record shares the same id. save writes the target row first
 * and then its grades and score rows, while the load methods query scores by targetmodel_id and
 * attach them. makeSubjectList, makeGradeList and transform2 turn loaded targets into an
 * ExamTranformBean whose exams list scores in one shared subject order, with course id 99999
 * holding the total.
 */
package az.studio.gkztc.bean;

import az.studio.gkztc.AppContext;
import az.studio.gkztc.util.JsonUtils;
import az.studio.gkztc.util.StringUtils;
import az.studio.gkztc.util.TLog;
import az.studio.gkztc.util.UIHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.type.TypeReference;

/**
 * 目标列表
 *
 */
public class TargetBean implements Serializable
{
	private int sync = 0;
	private String updatetime = "";
	private String examtime = "";
	/**
	 * A value of 1 marks the default target; loadDefaultTarget picks the first row that has it.
	 */
	private int isdefault = 0;
	/**
	 * Written by setLocalid, but getLocalid never reads it and derives its value from id instead.
	 */
	private int localid = 0;
	private static final String TAG = "TargetBean";

	public int getSync()
	{
		return sync;
	}

	public void setSync(int sync)
	{
		this.sync = sync;
	}

	public String getUpdatetime()
	{
		return updatetime;
	}

	public void setUpdatetime(String updatetime)
	{
		this.updatetime = updatetime;
	}

	public String getExamtime()
	{
		return examtime;
	}

	public void setExamtime(String examtime)
	{
		this.examtime = examtime;
	}

	public int getIsdefault()
	{
		return isdefault;
	}

	public void setIsdefault(int isdefault)
	{
		this.isdefault = isdefault;
	}

	public int getLocalid()
	{
		// Parses id as an int, so a target with id "207" reports 207 whatever localid holds, and a
		// non-numeric id throws NumberFormatException.
		return Integer.parseInt(this.getId());
	}

	public void setLocalid(int localid)
	{
		this.localid = localid;
	}

	/**
	 * 考试ID
	 */
	private String id = "";
	/**
	 * 考试名称
	 */
	private String name = "";
	/**
	 * 创建时间
	 */
	private String createtime = "";
	/**
	 * 目标分数
	 */
	private List<TargetInfo> targetscore;

	/**
	 * Shares the target's id. It is filled by loadTotalDatas, and makeSubjectList and
	 * makeGradeList need it non-null with a list.
	 */
	private GradesInfo grades;

	public void setId(String id)
	{
		this.id = id;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setCreatetime(String createtime)
	{
		this.createtime = createtime;
	}

	public void setTargetscore(List<TargetInfo> targetscore)
	{
		this.targetscore = targetscore;
	}

	public String getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	public String getCreatetime()
	{
		return createtime;
	}

	public List<TargetInfo> getTargetscore()
	{
		return targetscore;
	}

	public GradesInfo getGrades()
	{
		return grades;
	}

	public void setGrades(GradesInfo grades)
	{
		this.grades = grades;
	}

	/**
	 * 加载模型
	 */
	@Deprecated
	public static TargetBean loadModel(String id)
	{
		// The id is appended to a LIKE clause, and the first matching row is returned, or null
		// when none match.
		List<TargetBean> models = AppContext.getDb().findAllByWhere(TargetBean.class, "id LIKE " + id);
		return ((models != null && models.size() > 0) ? models.get(0) : null);
	}

	/**
	 * 加载默认的数据
	 */
	public static TargetBean loadDefaultModel()
	{
		// An empty where clause with localid DESC ordering puts the row with the highest localid
		// first.
		List<TargetBean> models = AppContext.getDb().findAllByWhere(TargetBean.class, "", " localid DESC");
		return ((models != null && models.size() > 0) ? models.get(0) : null);
	}

	/**
	 * 加载分数
	 */
	@Deprecated
	public static TargetBean loadModelWithScore(String target_id)
	{
		TargetBean model = null;

		// An empty or null id falls back to loadDefaultModel. Scores are then queried by
		// getLocalid, which is the id as an int.
		if (!StringUtils.isEmpty(target_id))
		{
			model = loadModel(target_id);
		}
		else
		{
			model = loadDefaultModel();
		}

		if (model != null)
		{
			List<TargetInfo> scores = AppContext.getDb().findAllByWhere(TargetInfo.class,
			        "targetmodel_id = " + model.getLocalid());
			model.setTargetscore(scores);
		}

		return model;
	}

	public static TargetBean findDatasByTargetID(String target_id)
	{
		TargetBean tarBean = null;
		// A null or empty id skips the lookup and returns null.
		if (target_id == null || target_id.equals(""))
		{
		}
		else
		{
			tarBean = AppContext.getDb().findById(target_id, TargetBean.class);
			if (tarBean != null)
			{
				List<TargetInfo> targetScores = AppContext.getDb().findAllByWhere(TargetInfo.class,
				        "targetmodel_id = " + tarBean.getId());
				// An empty score query leaves targetscore as it came from the target row.
				if (targetScores != null && targetScores.size() > 0)
				{
					tarBean.setTargetscore(targetScores);
				}
			}
			else
			{
				TLog.log(TAG, "find date is null");
			}
		}
		if (tarBean == null)
			return null;
		return tarBean;
	}

	public static void updateTargetByTargetID(int target_id)
	{
		// Only removes the target and its score rows; nothing is written back afterwards.
		deleteTargetByTargetID(target_id);
		TLog.log(TAG, "delete is ok");
	}

	public static boolean deleteTargetByTargetID(int target_id)
	{

		boolean isOK = false;
		// Returns true only when the target row exists. Score rows are removed after the target,
		// and a GradesInfo record with the same id is left in place.
		TargetBean targetBean = AppContext.getDb().findById(target_id, TargetBean.class);
		if (targetBean != null)
		{
			isOK = true;
			TLog.log(TAG, "delete targetBean is not null");
			AppContext.getDb().deleteByWhere(TargetBean.class, "id = " + target_id);
			List<TargetInfo> infoList = AppContext.getDb().findAllByWhere(TargetInfo.class,
			        "targetmodel_id = " + target_id);
			if (infoList != null && infoList.size() > 0)
			{
				TLog.log(TAG, "info list is not null");
				AppContext.getDb().deleteByWhere(TargetInfo.class, " targetmodel_id  = " + target_id);
			}
			else
			{
				TLog.log(TAG, "infolist is null ");
			}
		}
		else
		{
			isOK = false;
			TLog.log(TAG, "delete targetBean is null ");
		}
		return isOK;
	}

	public static List<TargetBean> loadDefaultTotal()
	{
		List<TargetBean> returnTargets = null;
		// An embedded response envelope with code, msg and data, where data is an array of four
		// targets that each carry a grades list; it is parsed the same way as a server reply.
		String result = "{\"code\":0,\"msg\":\"操作成功\",\"data\":[{\"id\":\"207\",\"name\":\"高考\",\"createtime\":\"1458631320\",\"updatetime\":\"1459328635\",\"examtime\":\"1458887724\",\"isdefault\":\"0\",\"grades\":{\"list\":[{\"id\":\"738\",\"course_id\":\"1\",\"target_id\":\"207\",\"course_name\":\"语文\",\"score\":\"120\"},{\"id\":\"739\",\"course_id\":\"2\",\"target_id\":\"207\",\"course_name\":\"数学\",\"score\":\"130\"},{\"id\":\"740\",\"course_id\":\"3\",\"target_id\":\"207\",\"course_name\":\"英语\",\"score\":\"140\"},{\"id\":\"741\",\"course_id\":\"4\",\"target_id\":\"207\",\"course_name\":\"理综\",\"score\":\"250\"}]}},{\"id\":\"206\",\"name\":\"一模\",\"createtime\":\"1458388391\",\"updatetime\":\"1459331817\",\"examtime\":\"1458388368\",\"isdefault\":\"0\",\"grades\":{\"list\":[{\"id\":\"658\",\"course_id\":\"1\",\"target_id\":\"206\",\"course_name\":\"语文\",\"score\":\"98\"},{\"id\":\"659\",\"course_id\":\"2\",\"target_id\":\"206\",\"course_name\":\"数学\",\"score\":\"110\"},{\"id\":\"660\",\"course_id\":\"3\",\"target_id\":\"206\",\"course_name\":\"英语\",\"score\":\"109\"},{\"id\":\"661\",\"course_id\":\"4\",\"target_id\":\"206\",\"course_name\":\"理综\",\"score\":\"171\"}]}},{\"id\":\"201\",\"name\":\"二模\",\"createtime\":\"1458386255\",\"updatetime\":\"1459327891\",\"examtime\":\"1458386821\",\"isdefault\":\"0\",\"grades\":{\"list\":[{\"id\":\"647\",\"course_id\":\"1\",\"target_id\":\"201\",\"course_name\":\"语文\",\"score\":\"96\"},{\"id\":\"648\",\"course_id\":\"2\",\"target_id\":\"201\",\"course_name\":\"数学\",\"score\":\"114\"},{\"id\":\"649\",\"course_id\":\"3\",\"target_id\":\"201\",\"course_name\":\"英语\",\"score\":\"102\"},{\"id\":\"650\",\"course_id\":\"4\",\"target_id\":\"201\",\"course_name\":\"理综\",\"score\":\"165\"}]}},{\"id\":\"193\",\"name\":\"三模\",\"createtime\":\"1458290468\",\"updatetime\":\"1459331845\",\"examtime\":\"1458896634\",\"isdefault\":\"1\",\"grades\":{\"list\":[{\"id\":\"748\",\"course_id\":\"1\",\"target_id\":\"193\",\"course_name\":\"语文\",\"score\":\"108\"},{\"id\":\"749\",\"course_id\":\"2\",\"target_id\":\"193\",\"course_name\":\"数学\",\"score\":\"124\"},{\"id\":\"750\",\"course_id\":\"3\",\"target_id\":\"193\",\"course_name\":\"英语\",\"score\":\"97\"},{\"id\":\"751\",\"course_id\":\"4\",\"target_id\":\"193\",\"course_name\":\"理综\",\"score\":\"232\"}]}}]}";
		if (result != null)
		{
			ResultModel<List<TargetBean>> rp = JsonUtils.toBean(result,
			        new TypeReference<ResultModel<List<TargetBean>>>()
			{
			});
			if (rp == null)
			{
				return returnTargets;
			}
			// Data is taken only when isOK. A failed parse or a non-OK code returns null.
			if (rp.isOK())
			{
				returnTargets = rp.getData();
			}
		}
		if (returnTargets == null)
		{
			return null;
		}
		return returnTargets;
	}

	/**
	 * 加载默认数据
	 */
	public static TargetBean loadDefault()
	{
		TargetBean returnTargetBean = null;
		// A single target in the same envelope, with its scores under targetscore instead of
		// grades.
		String result = "{\"code\":0,\"msg\":\"操作成功\",\"data\":{\"id\":\"134\",\"name\":\" 四模\",\"createtime\":\"1454142554\",\"updatetime\":\"1459328251\",\"examtime\":\"\",\"isdefault\":\"0\",\"targetscore\":[{\"id\":\"210\",\"course_id\":\"1\",\"course_name\":\"语文\",\"score\":\"98\"},{\"id\":\"211\",\"course_id\":\"2\",\"course_name\":\"数学\",\"score\":\"99\"},{\"id\":\"212\",\"course_id\":\"3\",\"course_name\":\"英语\",\"score\":\"97\"},{\"id\":\"213\",\"course_id\":\"4\",\"course_name\":\"理综\",\"score\":\"250\"}]}}";
		if (result != null)
		{
			ResultModel<TargetBean> rp = JsonUtils.toBean(result,
			        new TypeReference<ResultModel<TargetBean>>()
			{
			});
			if (rp == null)
			{
				return returnTargetBean;
			}
			if (rp.isOK())
			{
				returnTargetBean = rp.getData();
			}
		}
		if (returnTargetBean == null)
		{
			return null;
		}
		return returnTargetBean;
	}

	/**
	 * 选择
	 */
	public static TargetBean loadDefaultTarget()
	{
		TargetBean targetBean = null;
		// Rows come back sorted by examtime descending, and the loop below stops at the first one
		// whose isdefault is 1.
		List<TargetBean> targetBeans = AppContext.getDb().findAllByWhere(TargetBean.class, "", "examtime DESC ");
		TLog.log(TAG, "targetBeans size is " + (targetBeans == null ? 0 : targetBeans.size()));
		if (targetBeans != null)
		{
			for (int i = 0; i < targetBeans.size(); i++)
			{
				if (targetBeans.get(i).getIsdefault() == 1)
				{
					targetBean = targetBeans.get(i);
					break;
				}
				else
				{
					TLog.log(TAG, "targetBean isdefault is" + targetBeans.get(i).getIsdefault());
				}
			}
		}
		if (targetBean != null)
		{
			// Scores are attached only when the query returns a list.
			List<TargetInfo> targetscores = AppContext.getDb().findAllByWhere(TargetInfo.class,
			        "targetmodel_id = " + targetBean.getId());
			TLog.log(TAG, "targetscores size is " + (targetscores == null ? 0 : targetscores.size()));
			if (targetscores != null)
			{
				targetBean.setTargetscore(targetscores);
			}
		}
		else
		{
			TLog.log(TAG, "targetBean is null");
			// With no default-flagged row, the first row of the examtime ordering is used instead,
			// so any stored target yields a result.
			if (targetBeans != null && targetBeans.size() > 0)
			{
				targetBean = targetBeans.get(0);
				List<TargetInfo> targetscores = AppContext.getDb().findAllByWhere(TargetInfo.class,
				        "targetmodel_id = " + targetBeans.get(0).getId());
				if (targetscores != null)
				{
					targetBean.setTargetscore(targetscores);
				}
			}
		}

		if (targetBean == null)
		{
			return null;
		}

		return targetBean;

	}

	public static List<TargetBean> loadTotalDatas()
	{
		List<TargetBean> targetBeans = AppContext.getDb().findAll(TargetBean.class);
		if (targetBeans != null && targetBeans.size() > 0)
		{

			for (TargetBean model : targetBeans)
			{
				TLog.log(TAG, "model name is =" + model.getName());
			}
			for (int i = 0; i < targetBeans.size(); i++)
			{
				// GradesInfo is looked up by the target's own id, and its list is replaced with
				// the TargetInfo rows that point at that target. A target without a grades record
				// gets null grades even when score rows exist.
				GradesInfo newGrade = AppContext.getDb().findById(targetBeans.get(i).getId(), GradesInfo.class);
				List<TargetInfo> targetinfos = AppContext.getDb().findAllByWhere(TargetInfo.class,
				        "targetmodel_id = " + targetBeans.get(i).getId());
				if (newGrade != null)
				{
					targetBeans.get(i).setGrades(newGrade);
					if (targetinfos != null)
					{
						newGrade.setList(targetinfos);
					}
				}
				else
				{
					targetBeans.get(i).setGrades(null);
				}
			}

		}
		// An empty table returns null, not an empty list.
		if (targetBeans == null || targetBeans.size() <= 0)
		{
			return null;
		}
		return targetBeans;
	}

	public static List<TargetBean> loadModelListWithScore()
	{
		// The loop uses the returned list directly. Each target gets its scores through
		// getLocalid, so for id 207 the where clause is targetmodel_id = 207.
		List<TargetBean> targetBeanList = AppContext.getDb().findAllByWhere(TargetBean.class, "", " localid DESC");
		for (TargetBean model : targetBeanList)
		{
			TLog.log(TAG, "model name is =" + model.getName());
		}
		for (TargetBean targetBean : targetBeanList)
		{
			List<TargetInfo> scores = AppContext.getDb().findAllByWhere(TargetInfo.class,
			        "targetmodel_id = " + targetBean.getLocalid());
			targetBean.setTargetscore(scores);
		}

		return targetBeanList;
	}

	@Deprecated
	public void saveSelf()
	{
		// Matches by id through loadModel and carries over the stored localid and createtime. An
		// empty name keeps the stored name.
		TargetBean model = loadModel(this.getId());
		if (model != null)
		{
			this.setLocalid(model.getLocalid());
			this.setCreatetime(model.getCreatetime());

			if (this.getName().equals(""))
			{
				this.setName(model.getName());
			}
		}

		// The insert branch runs only when no stored row was found.
		if (model == null)
		{
			// Creation time is stored as whole seconds since the epoch.
			this.setCreatetime(String.valueOf(System.currentTimeMillis() / 1000));
			AppContext.getDb().saveBindId(this);
		}
		else
		{
			AppContext.getDb().update(this);
		}
	}

	public void saveScoreList(List<TargetInfo> score)
	{
		// A null or empty list writes nothing.
		if (score != null && score.size() > 0)
		{
			for (int i = 0; i < score.size(); i++)
			{
				// Each score is tied to this target by the id as an int, so a non-numeric id
				// throws before anything is saved.
				score.get(i).setTargetmodel_id(Integer.parseInt(this.getId()));
				TLog.log(TAG, "save score size" + score.size());
				TLog.log(TAG, "save score this id " + this.getId());
				TLog.log(TAG, "save score targetmodel id is " + score.get(i).getTargetmodel_id());

				// The stored rows are queried again for each score, so rows saved earlier in this
				// loop count as existing.
				List<TargetInfo> scoreExitList = AppContext.getDb().findAllByWhere(TargetInfo.class,
				        "targetmodel_id = " + this.id);
				if (scoreExitList != null)
				{
					boolean isChange = false;
					String course_id = score.get(i).getCourse_id();
					for (int j = 0; j < scoreExitList.size(); j++)
					{
						// 如果存在的科目不是 总计，则更新，否则，添加
						if (!scoreExitList.get(j).getCourse_id().equals("99999"))
						{
							if (scoreExitList.get(j).getCourse_id().equals(course_id))
							{
								isChange = true;
								break;
							}
						}
					}

					// A course match updates the incoming object itself; no match inserts it as a
					// new row.
					if (isChange)
					{
						score.get(i).setTargetmodel_id(Integer.parseInt(this.id)); // 关联模型数据
						score.get(i).update();
					}
					else
					{
						if (!score.get(i).getCourse_id().equals("99999"))
						{
							AppContext.getDb().save(score.get(i));
						}
					}
					for (TargetInfo targetInfo : scoreExitList)
					{
						TLog.log(TAG, "save score infoList targetmodel_id" + targetInfo.getTargetmodel_id());
						TLog.log(TAG, "save score infoList course id" + targetInfo.getCourse_id());
						TLog.log(TAG, "save score infoList id" + targetInfo.getId());
						TLog.log(TAG, "save score infoList course name" + targetInfo.getCourse_name());
						TLog.log(TAG, "save score infoList score" + targetInfo.getScore());
					}
				}
				else
				{
					// Only when the query returns null is every score inserted, the total row
					// included.
					TLog.log(TAG, "save score first");
					score.get(i).setTargetmodel_id(Integer.parseInt(this.id)); // 关联模型数据
					AppContext.getDb().save(score.get(i));
				}
			}

		}
	}

	public void saveGrades(GradesInfo entity)
	{
		if (entity != null)
		{
			// The grades record takes this target's id, which is how loadTotalDatas finds it
			// again. The entity's list must be non-null, since its size is logged.
			entity.setId(this.getId());
			GradesInfo grades = AppContext.getDb().findById(this.getId(), GradesInfo.class);
			TLog.log(TAG, "GradesEntity grades list size " + entity.getList().size());
			TLog.log(TAG, "GradesEntity grades this id is" + this.getId());
			TLog.log(TAG, "GradesEntity grades id" + entity.getId());
			// With no stored record, the entity is saved; otherwise the stored record found by id
			// is updated. Either way the entity's list then goes through saveScoreList.
			if (grades == null)
			{
				grades = entity;
				grades.save();

				TLog.log(TAG, "GradesEntity grades save");
				saveScoreList(entity.getList());
			}
			else
			{
				TLog.log(TAG, "GradesEntity grades update");
				grades.update();
				saveScoreList(entity.getList());
			}

		}
	}

	public void save()
	{
		// An upsert keyed on findById by id. The target row is written before the grades and score
		// rows that reference it.
		TargetBean localModel = AppContext.getDb().findById(this.getId(), TargetBean.class);
		if (localModel != null)
		{
			AppContext.getDb().update(this);

			TLog.log(TAG, "UPDATE " + localModel.getIsdefault());
		}
		else
		{
			AppContext.getDb().save(this);
			TLog.log(TAG, "SAVE " + this.getIsdefault());
		}

		// When both grades and targetscore are set, saveScoreList runs once for each list.
		if (this.grades != null)
		{
			saveGrades(grades);
		}

		if (this.targetscore != null)
		{
			saveScoreList(this.targetscore);
		}
	}

	public static void createTarget(String targetName, List<Map<String, Object>> targetDetails)
	{
		TargetBean tmpBean = new TargetBean();
		// The id is the largest stored id plus one. After saveBindId stores the row, getLocalid
		// gives that id as an int for the score rows.
		tmpBean.setId(getRandomTargetID());
		tmpBean.setName(targetName);
		tmpBean.setCreatetime(String.valueOf(System.currentTimeMillis() / 1000));
		AppContext.getDb().saveBindId(tmpBean);
		if (targetDetails != null && targetDetails.size() > 0)
		{
			int sumScore = 0;
			for (Map<String, Object> map : targetDetails)
			{
				// Entries with id 99999 are skipped, and a fresh total row is added after the
				// loop. Scores must be integer text: entries {1, 120} and {2, 130} save two rows
				// plus a total row with score 250.
				if (!String.valueOf(map.get("id")).equals("99999"))
				{
					TargetInfo scores = new TargetInfo();
					String course_id = String.valueOf(map.get("id"));
					String course_name = UIHelper.getCourseName(course_id);
					String course_score = String.valueOf(map.get("score"));
					sumScore += Integer.parseInt(course_score);
					scores.setCourse_id(course_id);
					scores.setCourse_name(course_name);
					scores.setScore(course_score);
					scores.setTargetmodel_id(tmpBean.getLocalid());
					AppContext.getDb().save(scores);
				}
			}
			// The total row is written only when targetDetails has entries.
			TargetInfo sumInfo = new TargetInfo();
			sumInfo.setCourse_id("99999");
			sumInfo.setCourse_name("总计");
			sumInfo.setTargetmodel_id(tmpBean.getLocalid());
			sumInfo.setScore(String.valueOf(sumScore));
			AppContext.getDb().save(sumInfo);
		}
	}

	public static List<SubjectInfo> makeSubjectList(List<TargetBean> targets)
	{
		// Collects distinct course ids across all targets' grades lists in first-seen order,
		// keeping the first name seen for each id. For targets with courses [1,2] and [2,3] the
		// result is 1, 2, 3.
		List<SubjectInfo> subjectEntities = new ArrayList<SubjectInfo>();

		List<TargetInfo> targetInfos = new ArrayList<TargetInfo>();
		for (int i = 0; i < targets.size(); i++)
		{
			for (int m = 0; m < targets.get(i).getGrades().getList().size(); m++)
			{
				TargetInfo tragetTranform = targets.get(i).getGrades().getList().get(m);
				String course_id = tragetTranform.getCourse_id();
				String course_name = tragetTranform.getCourse_name();
				SubjectInfo entity = new SubjectInfo();
				// The empty-list branch adds the first course. Later courses are added only when
				// no entry already has the same id.
				if (subjectEntities == null || subjectEntities.size() <= 0)
				{
					entity.setId(course_id);
					entity.setName(course_name);
					subjectEntities.add(entity);
					for (SubjectInfo subjectInfo : subjectEntities)
					{
						TLog.log(TAG, "in is null , entity course id is =" + subjectInfo.getId());
						TLog.log(TAG, "in is null , entity course name is = " + subjectInfo.getName());
					}
				}
				else
				{
					boolean isSame = false;
					for (int u = 0; u < subjectEntities.size(); u++)
					{
						String id = subjectEntities.get(u).getId();
						if (course_id.equals(id))
						{
							isSame = true;
							break;
						}
					}
					if (!isSame)
					{
						entity.setId(course_id);
						entity.setName(course_name);
						subjectEntities.add(entity);
					}
				}
			}
		}

		for (SubjectInfo u : subjectEntities)
		{
			TLog.log(TAG, "in the result course id is  = " + u.getId());
			TLog.log(TAG, "in the result course name is = " + u.getName());
		}

		return subjectEntities;
	}

	public static ExamTranformBean makeGradeList(List<TargetBean> targets, ExamTranformBean examTranformBeanResult)
	{
		// Builds one ExaminationBean per target in input order, holding its name, its id parsed as
		// an int and its grades list. The passed result object is filled and returned, and left
		// unchanged when targets is empty.
		List<ExamTranformBean.ExaminationBean> examinationBeansList = new ArrayList<ExamTranformBean.ExaminationBean>();
		TLog.log(TAG, "targets size is = " + targets.size());
		for (int i = 0; i < targets.size(); i++)
		{
			TLog.log(TAG, "grade_name = " + targets.get(i).getName());
			TLog.log(TAG, "grade id = " + targets.get(i).getId());
			List<TargetInfo> gradeInfoModels = targets.get(i).getGrades().getList();

			ExamTranformBean.ExaminationBean examinationBean = new ExamTranformBean.ExaminationBean();
			examinationBean.setExamName(targets.get(i).getName());
			examinationBean.setExamID(Integer.parseInt(targets.get(i).getId()));
			examinationBean.setTargetEntities(targets.get(i).getGrades().getList());

			examinationBeansList.add(examinationBean);
		}
		if (examinationBeansList != null && examinationBeansList.size() > 0)
		{
			examTranformBeanResult.setExaminationBeans(examinationBeansList);
		}
		return examTranformBeanResult;
	}

	public static ExamTranformBean transform2(ExamTranformBean examTranformBeanTmp)
	{
		// Requires the subject and exam lists to be set. subjectEntities is changed in place by
		// appending a 总分 entry with id 99999, so each call adds one more such entry.
		List<SubjectInfo> subjectEntities = examTranformBeanTmp.getSubjectEntities();
		List<ExamTranformBean.ExaminationBean> examBeanList = examTranformBeanTmp.getExaminationBeans();
		SubjectInfo subItem = new SubjectInfo();
		subItem.setId("99999");
		subItem.setName("总分");
		subjectEntities.add(subItem);
		for (int i = 0; i < examBeanList.size(); i++)
		{
			List<TargetInfo> newList = new ArrayList<TargetInfo>();
			TargetInfo targetInfo;
			// Rebuilds each exam's scores in subject order. A matching stored entry is reused, a
			// missing course gets score 0 with its name from UIHelper, and a missing total is the
			// sum of all the exam's stored scores. With subjects 1 and 2 and an exam holding 2:110
			// and 1:98, the new list is 98, 110, then total 208.
			for (int m = 0; m < subjectEntities.size(); m++)
			{
				targetInfo = null;
				String subject_id = subjectEntities.get(m).getId();
				for (TargetInfo targetInfoItem : examBeanList.get(i).getTargetEntities())
				{
					if (targetInfoItem.getCourse_id().equals(subject_id))
					{
						targetInfo = targetInfoItem;
						break;
					}
				}
				if (targetInfo == null)
				{
					if ("99999".equals(subject_id))
					{
						targetInfo = new TargetInfo();
						targetInfo.setCourse_id("99999");
						targetInfo.setCourse_name("总分");
						// Filler entries take the exam id as both their id and their localid.
						targetInfo.setId(String.valueOf(examBeanList.get(i).getExamID()));
						targetInfo.setLocalid(examBeanList.get(i).getExamID());
						int sum = 0;
						for (TargetInfo info : examBeanList.get(i).getTargetEntities())
						{
							sum += Integer.parseInt(info.getScore());
						}
						targetInfo.setScore(String.valueOf(sum));
					}
					else
					{
						targetInfo = new TargetInfo();
						targetInfo.setCourse_id(subject_id);
						targetInfo.setCourse_name(UIHelper.getCourseName(subject_id));
						targetInfo.setScore("0");
						targetInfo.setId(String.valueOf(examBeanList.get(i).getExamID()));
						targetInfo.setLocalid(examBeanList.get(i).getExamID());

					}

				}
				newList.add(targetInfo);

			}
			// The exam's entity list is replaced, not merged, so any stored entry whose course is
			// absent from subjectEntities is dropped.
			examTranformBeanTmp.getExaminationBeans().get(i).setTargetEntities(newList);
		}
		return examTranformBeanTmp;
	}

	public static String getRandomTargetID()
	{
		// Returns the largest numeric id among stored targets plus one, or "1" for an empty table;
		// for ids 193, 201, 206 and 207 it gives "208". Every stored id must parse as an int.
		// loadTotalDatas also loads grades for each target along the way.
		int randomInt = 0;
		List<TargetBean> targetBeans = TargetBean.loadTotalDatas();
		int maxID = 0;
		int tmpID = 0;
		if (targetBeans != null && targetBeans.size() > 0)
		{
			for (int i = 0; i < targetBeans.size(); i++)
			{
				tmpID = Integer.parseInt(targetBeans.get(i).getId());
				if (tmpID > maxID)
				{
					maxID = tmpID;
				}
			}
		}
		maxID += 1;
		randomInt = maxID;
		return String.valueOf(randomInt);
	}

}
