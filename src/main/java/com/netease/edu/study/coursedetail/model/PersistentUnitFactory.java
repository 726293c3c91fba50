/*
 * Converts catalog node DTOs into unit domain objects, saves them, and reads units back from local
 * greenDAO rows by parsing each row's stored JSON. createUnit walks a node tree depth-first:
 * createUnitForNode picks a builder by unit type, stages recurse into their children with their
 * own id as parent, and each built unit that implements ISavable has save() called. The load
 * methods query rows by session together with parent or type, and pass each row to toUnit, which
 * picks one concrete Po class by the stored type. A parent id of 0 marks root units, which is the
 * value createUnit gives the top node.
 */
package com.netease.edu.study.coursedetail.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.netease.edu.model.content.session.Session;
import com.netease.edu.model.content.session.impl.BaseSessionImpl;
import com.netease.edu.model.content.unit.Exam;
import com.netease.edu.model.content.unit.Questionnaire;
import com.netease.edu.model.content.unit.Quiz;
import com.netease.edu.model.content.unit.Stage;
import com.netease.edu.model.content.unit.SubSession;
import com.netease.edu.model.content.unit.Unit;
import com.netease.edu.model.content.unit.UnitLearnProgressInfo;
import com.netease.edu.model.content.unit.impl.LearnProgressInfoImpl;
import com.netease.edu.study.coursedetail.db.greendao.GDUnit;
import com.netease.edu.study.coursedetail.db.greendao.GDUnitDao;
import com.netease.edu.study.coursedetail.model.dto.AssembledSessionCatalogNodeDto;
import com.netease.edu.study.coursedetail.model.po.ExamPo;
import com.netease.edu.study.coursedetail.model.po.QuestionnairePo;
import com.netease.edu.study.coursedetail.model.po.QuizPo;
import com.netease.edu.study.coursedetail.model.po.StagePo;
import com.netease.edu.study.coursedetail.model.po.SubSessionPo;
import com.netease.edu.study.coursedetail.module.CourseDetailInstance;
import com.netease.framework.model.ISavable;

import de.greenrobot.dao.query.QueryBuilder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地缓存DAO实体和领域实体之间的转换
 */
public class PersistentUnitFactory
{
    /**
     * Entry point for a top-level node: it passes parent id 0, which loadRootUnits later uses to
     * find the roots.
     */
    public static Unit createUnit(AssembledSessionCatalogNodeDto dto)
    {
        return createUnitForNode(dto, 0);
    }

    /**
     * Returns null when the node or its data is null, or when the resolved type matches none of
     * the cases below; otherwise it builds the unit for that type and saves it.
     */
    private static Unit createUnitForNode(AssembledSessionCatalogNodeDto dto, long parentUnitId)
    {
        if (null == dto || null == dto.getData())
        {
            return null;
        }

        Unit result = null;

        // The node's own type wins, and the data block's content type is tried only when the node
        // type resolves to UNKNOWN; for example, node type UNKNOWN with content type QUIZ still
        // yields a quiz.
        Unit.UnitType type = Unit.UnitType.fromInt(dto.getType());
        if (type == Unit.UnitType.UNKNOWN)
        {
            type = Unit.UnitType.fromInt(dto.getData().getContentType());
        }

        // Pairs share a builder: EDUOS_EXERCISE is built as a quiz and EDUOS_EXAM as an exam; any
        // other type leaves the result null and nothing is saved.
        switch (type)
        {
            case STAGE: // 阶段
                result = createStage(dto, parentUnitId);
                break;
            case SUB_SESSION: // 子课程
                result = createSubSession(dto, parentUnitId);
                break;
            case QUIZ: // 测验
            case EDUOS_EXERCISE: // EduOS 练习
                result = createQuiz(dto, parentUnitId);
                break;
            case EXAM: // 考试
            case EDUOS_EXAM: // EduOS 考试
                result = createExam(dto, parentUnitId);
                break;
            case QUESTIONNAIRE: // 问卷
                result = createQuestionnaire(dto, parentUnitId);
                break;
        }

        // For a stage, the children were already saved inside createStage's recursive calls, so
        // children are stored before their parent.
        if (null != result && result instanceof ISavable)
        {
            ((ISavable) result).save();
        }

        return result;
    }

    /**
     * Looks up one cached row by unit id and returns null when none matches; with duplicate ids it
     * returns whichever row the query yields first.
     */
    public static GDUnit findGDUnit(long unitId)
    {
        QueryBuilder<GDUnit> qb = CourseDetailInstance.getInstance().getDaoSession().getGDUnitDao().queryBuilder();
        qb.where(GDUnitDao.Properties.unitId.eq(unitId));
        qb.limit(1);

        List<GDUnit> result = qb.list();
        if (null != result && !result.isEmpty())
        {
            return result.get(0);
        }

        return null;
    }

    /**
     * Returns an empty list, never null, when sessionId is 0 or negative or when no rows match;
     * roots are the rows whose parentUnitId is 0.
     */
    public static List<Unit> loadRootUnits(long sessionId)
    {
        List<Unit> result = new ArrayList<>();

        if (sessionId > 0)
        {
            QueryBuilder<GDUnit> qb = CourseDetailInstance.getInstance().getDaoSession().getGDUnitDao().queryBuilder();
            qb.where(qb.and(GDUnitDao.Properties.sessionId.eq(sessionId), GDUnitDao.Properties.parentUnitId.eq(0L)));
            List<GDUnit> daoResult = qb.list();
            if (null != daoResult && !daoResult.isEmpty())
            {
                for (GDUnit gdUnit : daoResult)
                {
                    // toUnit returns null for a row whose type has no case, and that null is added
                    // to the list as is.
                    result.add(toUnit(gdUnit));
                }
            }
        }

        return result;
    }

    /**
     * Like loadRootUnits, but filters on the stored int type instead of the parent, so it returns
     * matching units from any depth of the tree.
     */
    public static List<Unit> loadUnitsBySessionAndType(long sessionId, int type)
    {
        List<Unit> result = new ArrayList<>();

        if (sessionId > 0)
        {
            QueryBuilder<GDUnit> qb = CourseDetailInstance.getInstance().getDaoSession().getGDUnitDao().queryBuilder();
            qb.where(qb.and(GDUnitDao.Properties.sessionId.eq(sessionId), GDUnitDao.Properties.type.eq(type)));
            List<GDUnit> daoResult = qb.list();
            if (null != daoResult && !daoResult.isEmpty())
            {
                for (GDUnit gdUnit : daoResult)
                {
                    result.add(toUnit(gdUnit));
                }
            }
        }

        return result;
    }

    /**
     * Rebuilds a unit from a row's stored JSON; the row's type column, not the JSON, decides the
     * concrete class, and an unmatched type returns null.
     */
    private static Unit toUnit(GDUnit gdUnit)
    {
        Unit result = null;
        Unit.UnitType unitType = Unit.UnitType.fromInt(gdUnit.getType());

        // A new Gson is built on each call. Gson cannot create interface types by itself, so each
        // interface registered here is bound to something concrete: Unit through
        // UnitJsonDeserializer, Session to BaseSessionImpl, and UnitLearnProgressInfo to
        // LearnProgressInfoImpl.
        Gson gson = new GsonBuilder().registerTypeAdapter(Unit.class, new UnitJsonDeserializer())
                .registerTypeAdapter(Session.class, new JsonDeserializer()
                {
                    @Override
                    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                            throws JsonParseException
                    {
                        return deserializeSession(json, typeOfT, context);
                    }

                    public Session deserializeSession(JsonElement json, Type typeOfT,
                                                      JsonDeserializationContext context) throws JsonParseException
                    {
                        if (json == null)
                        {
                            return null;
                        }
                        else
                        {
                            // Delegating to the context with the concrete class does not re-enter
                            // this adapter, because the adapter is registered for the Session
                            // interface only.
                            return context.deserialize(json, BaseSessionImpl.class);
                        }
                    }
                })
                .registerTypeAdapter(UnitLearnProgressInfo.class, new JsonDeserializer()
                {
                    @Override
                    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                            throws JsonParseException
                    {
                        return deserializeLearnProgressInfo(json, typeOfT, context);
                    }

                    public UnitLearnProgressInfo deserializeLearnProgressInfo(JsonElement json, Type typeOfT,
                                                                              JsonDeserializationContext context)
                            throws JsonParseException
                    {
                        if (json == null)
                        {
                            return null;
                        }
                        else
                        {
                            // Same pattern as the session adapter: progress info is read as
                            // LearnProgressInfoImpl.
                            return context.deserialize(json, LearnProgressInfoImpl.class);
                        }
                    }
                }).create();

        // Mirrors the type grouping in createUnitForNode, so EDUOS_EXAM rows are read as ExamPo
        // and EDUOS_EXERCISE rows as QuizPo.
        switch (unitType)
        {
            case STAGE: // 阶段
                result = gson.fromJson(gdUnit.getJsonForData(), new TypeToken<StagePo>()
                {
                }.getType());
                break;
            case SUB_SESSION: // 子课程
                result = gson.fromJson(gdUnit.getJsonForData(), new TypeToken<SubSessionPo>()
                {
                }.getType());
                break;
            case QUIZ: // 测验
            case EDUOS_EXERCISE: // EduOS 练习
                result = gson.fromJson(gdUnit.getJsonForData(), new TypeToken<QuizPo>()
                {
                }.getType());
                break;
            case EXAM: // 考试
            case EDUOS_EXAM: // EduOS 考试
                result = gson.fromJson(gdUnit.getJsonForData(), new TypeToken<ExamPo>()
                {
                }.getType());
                break;
            case QUESTIONNAIRE: // 问卷
                result = gson.fromJson(gdUnit.getJsonForData(), new TypeToken<QuestionnairePo>()
                {
                }.getType());
                break;
        }

        return result;
    }

    /**
     * Builds each child first and passes this node's id as the child's parent id, so every child's
     * parentUnitId equals the stage id; a child whose type has no case comes back null and is
     * still added to the list.
     */
    private static Stage createStage(AssembledSessionCatalogNodeDto dto, long parentUnitId)
    {
        ArrayList<Unit> children = new ArrayList<>();
        if (null != dto.getChildren())
        {
            for (AssembledSessionCatalogNodeDto ct : dto.getChildren())
            {
                Unit unit = createUnitForNode(ct, dto.getId());
                children.add(unit);
            }
        }

        // The stage itself takes the parent id it was given, which is 0 for a root stage.
        Stage stagePo = new StagePo.CREATOR()
                .withId(dto.getId())
                .withSessionId(dto.getSessionId())
                .withParentUnitId(parentUnitId)
                .withName(dto.getName())
                .withChildren(children)
                .build();

        return stagePo;
    }

    /**
     * Graduate is true only when graduationStatus equals GRADUATED's status code, and the raw
     * status is kept as well. The attached session carries only the content id, used as its id.
     * The taken type is derived from studyType.
     */
    private static SubSession createSubSession(AssembledSessionCatalogNodeDto dto, long parentUnitId)
    {
        SubSession result = new SubSessionPo.CREATOR()
                .setId(dto.getId())
                .setSessionId(dto.getSessionId())
                .setContentId(dto.getData().getContentId())
                .setParentUnitId(parentUnitId)
                .setName(dto.getName())
                .setLearnProgressInfo(new LearnProgressInfoImpl.CREATOR()
                        .setGraduate(Unit.GraduateStatus.GRADUATED.getStatus() == dto.getData().getGraduationStatus())
                        .setLocked(dto.getData().isLock())
                        .setLockContent(dto.getData().getLockContent())
                        .build())
                .setSession(new BaseSessionImpl.CREATOR()
                        .setId(dto.getData().getContentId())
                        .build())
                .setGraduateStatus(dto.getData().getGraduationStatus())
                .setEnroll(dto.getData().isEnroll())
                .setDescription(dto.getData().getTermDesc())
                .setTermType(dto.getData().getTermType())
                .setOnlineFlag(dto.getData().getOnlineFlag())
                .setUnitTimeProgressDes(dto.getData().getNodeContent())
                .setTakenType(Unit.TakenType.fromInt(dto.getData().getStudyType()))
                .setUnitType(dto.getData().getContentType())
                .setUnitScheduleTypeDes(dto.getData().getTermTypeContent())
                .build();

        return result;
    }

    /**
     * Unlike the other builders, this one is public. Quiz status comes from testStatus and learn
     * status from the data's task progress status, while lock state and lock text go into the
     * progress info.
     */
    public static Quiz createQuiz(AssembledSessionCatalogNodeDto dto, long parentUnitId)
    {
        Quiz quizPo = new QuizPo.CREATOR()
                .withId(dto.getId())
                .withSessionId(dto.getSessionId())
                .withContentId(dto.getData().getContentId())
                .withParentUnitId(parentUnitId)
                .withName(dto.getName())
                .withQuizStatus(dto.getData().getTestStatus())
                .withTakenType(Unit.TakenType.fromInt(dto.getData().getStudyType()))
                .withLearnProgressInfo(new LearnProgressInfoImpl.CREATOR().setLocked(dto.getData().isLock())
                        .setLockContent(dto.getData().getLockContent())
                        .build())
                .withUnitTimeProgressDes(dto.getData().getNodeContent())
                .withQuizLearnStatus(dto.getData().getTaskStatus())
                .withStartTime(dto.getData().getStartTime())
                .withEndTime(dto.getData().getEndTime())
                .withUnitType(dto.getData().getContentType())
                .build();
        return quizPo;
    }

    /**
     * The questionnaire URL comes from getQuestionnaireUrl, which replaces each * in the stored
     * URL with the first label of the enterprise site domain.
     */
    private static Questionnaire createQuestionnaire(AssembledSessionCatalogNodeDto dto, long parentUnitId)
    {
        Questionnaire questionnaireUnitPo = new QuestionnairePo.CREATOR()
                .withId(dto.getId())
                .withSessionId(dto.getSessionId())
                .withContentId(dto.getData().getContentId())
                .withParentUnitId(parentUnitId)
                .withName(dto.getName())
                .withQuestionnaireStatus(dto.getData().getQuestionnaireStatus())
                .withTakenType(Unit.TakenType.fromInt(dto.getData().getStudyType()))
                .withLearnProgressInfo(new LearnProgressInfoImpl.CREATOR().setLocked(dto.getData().isLock())
                        .setLockContent(dto.getData().getLockContent())
                        .build())
                .withUnitTimeProgressDes(dto.getData().getNodeContent())
                .withQuestionnaireLearnStatus(dto.getData().getTaskStatus())
                .withQuestionnaireUrl(dto.getData().getQuestionnaireUrl())
                .withStartTime(dto.getData().getStartTime())
                .withEndTime(dto.getData().getEndTime())
                .withUnitType(dto.getData().getContentType())
                .build();
        return questionnaireUnitPo;
    }

    /**
     * Same shape as createQuiz, but uses examStatus as the exam status.
     */
    private static Exam createExam(AssembledSessionCatalogNodeDto dto, long parentUnitId)
    {
        Exam examUnitPo = new ExamPo.CREATOR()
                .withId(dto.getId())
                .withSessionId(dto.getSessionId())
                .withContentId(dto.getData().getContentId())
                .withParentUnitId(parentUnitId)
                .withName(dto.getName())
                .withExamStatus(dto.getData().getExamStatus())
                .withTakenType(Unit.TakenType.fromInt(dto.getData().getStudyType()))
                .withLearnProgressInfo(new LearnProgressInfoImpl.CREATOR().setLocked(dto.getData().isLock())
                        .setLockContent(dto.getData().getLockContent())
                        .build())
                .withUnitTimeProgressDes(dto.getData().getNodeContent())
                .withExamLearnStatus(dto.getData().getTaskStatus())
                .withStartTime(dto.getData().getStartTime())
                .withEndTime(dto.getData().getEndTime())
                .withUnitType(dto.getData().getContentType())
                .build();

        return examUnitPo;
    }

    /**
     * Deserializer for the Unit interface: it reads the enum name from the JSON field mType and
     * hands the object to the matching Po class.
     */
    private static class UnitJsonDeserializer implements JsonDeserializer
    {
        @Override
        public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException
        {
            return deserializeUnit(json, typeOfT, context);
        }

        public Unit deserializeUnit(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException
        {
            Unit result = null;
            // The element must be a JSON object, because getAsJsonObject throws otherwise; a
            // missing mType makes the method return null.
            JsonElement jsonType = json.getAsJsonObject().get("mType");
            if (jsonType != null)
            {
                Class cl = null;
                // mType holds the enum constant's name, not its int code; valueOf throws
                // IllegalArgumentException for any name that is not in UnitType.
                Unit.UnitType type = Unit.UnitType.valueOf(jsonType.getAsString());
                switch (type)
                {
                    case STAGE: // 阶段
                        cl = StagePo.class;
                        break;
                    case SUB_SESSION: // 子课程
                        cl = SubSessionPo.class;
                        break;
                    case QUIZ: // 测验
                    case EDUOS_EXERCISE: // EduOS 的练习
                        cl = QuizPo.class;
                        break;
                    case EXAM: // 考试
                    case EDUOS_EXAM: // EduOS 的考试
                        cl = ExamPo.class;
                        break;
                    case QUESTIONNAIRE: // 问卷
                        cl = QuestionnairePo.class;
                        break;
                }

                // Types without a case leave cl null, so the result stays null; deserializing by
                // the concrete class does not re-enter this adapter, which is bound to Unit only.
                if (cl != null)
                {
                    result = context.deserialize(json, cl);
                }
            }
            return result;
        }
    }

}
