/*
 * Plays the app shell's side of IUnitPageScope for unit page tests, keeping its state in public
 * static fields that the tests set and read. install registers the class through the application's
 * meta-data and resets that state. Course, enrollment and marketing loads fetch JSON from baseUrl
 * through RequestManager and parse it with a Gson instance into the model implementation classes.
 * getPlayerFrame hands out a plain fragment carrying the player bundle and remembers the listener,
 * saveUnitLearnRecord forwards to learnRecords, and the track scope appends submitted records to
 * one shared list. A test must call install, then set baseUrl, and also set learnRecords if a
 * learned unit will be reported, before the unit page loads.
 */
package com.netease.edu.unitpage.module;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Pair;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.netease.edu.box.recommend.ItemViewModel;
import com.netease.edu.coursedetail.box.courseware.horizontal.model.HorizonContentItemData;
import com.netease.edu.coursedetail.box.courseware.model.ContentItemData;
import com.netease.edu.coursedetail.box.courseware.model.ItemData;
import com.netease.edu.learnrecord.ILearnRecordService;
import com.netease.edu.model.constant.CourseConst;
import com.netease.edu.model.course.LearnRecordSubmitDto;
import com.netease.edu.model.course.LessonUnitMobVo;
import com.netease.edu.study.request.RequestManager;
import com.netease.edu.unitpage.comment.scope.ICommentScope;
import com.netease.edu.unitpage.model.Container;
import com.netease.edu.unitpage.model.EvaluateInfo;
import com.netease.edu.unitpage.model.PlayerResourceInfo;
import com.netease.edu.unitpage.model.Unit;
import com.netease.edu.unitpage.model.impl.ContainerImpl;
import com.netease.edu.unitpage.model.impl.CourseMarketingInfoImpl;
import com.netease.edu.unitpage.model.impl.EnrollInfoImpl;
import com.netease.edu.unitpage.model.impl.UnitImpl;
import com.netease.edu.unitpage.scope.ITrackScope;
import com.netease.edu.unitpage.scope.IUnitPageScope;
import com.netease.edu.unitpage.tool.BaseUnitPageLaunchData;
import com.netease.edu.unitpage.tool.UnitPageLaunchData;
import com.netease.framework.scope.SceneScope;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app shell's part for unit page tests: the course, its enrollment and marketing state come from
 * the backend stand-in ({@code <baseUrl>/unitpage/course|enroll|marketing}), a video unit gets a player
 * fragment built from the player launch bundle, learn records go to {@link #learnRecords} and submitted
 * stay records are kept.
 */
public class TestUnitPageScope implements IUnitPageScope {

    /**
     * Not reset by install. load concatenates it with the path, so while it is null the request
     * URL starts with "null".
     */
    public static String baseUrl;
    /**
     * Returned by isLogin; install sets it back to true.
     */
    public static boolean login = true;
    /**
     * install does not reset it. saveUnitLearnRecord calls it without a null check, so a test that
     * reaches that method must assign it first.
     */
    public static ILearnRecordService learnRecords;
    /**
     * Overwritten on each getPlayerFrame call, so it holds the listener of the latest player frame
     * built. Being weak, get() can return null once that listener is no longer referenced
     * elsewhere.
     */
    public static WeakReference<Listener> playerListener;
    /**
     * Static, so it outlives a single test. Only install clears it, and every track scope instance
     * adds to this same list.
     */
    public static final List<LearnRecordSubmitDto> submitted = new ArrayList<LearnRecordSubmitDto>();

    /**
     * Any field declared as Unit, such as the elements of a course's "units" array, is parsed as
     * UnitImpl. Delegating with UnitImpl.class, rather than Unit.class, keeps the context from
     * calling this adapter again.
     */
    private static final Gson GSON = new GsonBuilder().registerTypeAdapter(Unit.class, new JsonDeserializer<Unit>() {
        @Override
        public Unit deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
            return context.deserialize(json, UnitImpl.class);
        }
    }).create();

    /** Registers this scope in the manifest meta-data and drops a UnitPageInstance built before. */
    public static void install() {
        // The static field is written by name through reflection, so it must keep the name
        // "instance" in UnitPageInstance for this call to succeed.
        ReflectionHelpers.setStaticField(UnitPageInstance.class, "instance", null);
        login = true;
        playerListener = null;
        submitted.clear();
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        // The key is the full name of IUnitPageScope and the value is this class's full name.
        metaData.putString(IUnitPageScope.class.getName(), TestUnitPageScope.class.getName());
        // The new bundle replaces the package's whole metaData, so any other meta-data entries are
        // gone for the rest of the test.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = metaData;
    }

    /** Answers with the backend's JSON at the path as the given model, or fails when there is none. */
    private static void load(String path, final Class<?> type, final WeakReference<OnLoadDataCompletedListener> listener) {
        // The response is decoded as UTF-8, which keeps non-ASCII course titles in the JSON
        // intact.
        RequestManager.getInstance().requestString(baseUrl + path, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // listener.get() is called without a null check. On success the parsed model is
                // passed as data, for example course.json parsed as a ContainerImpl; the last two
                // arguments are null and 0 on both paths.
                listener.get().onLoadCompleted(true, GSON.fromJson(response, type), null, 0);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley error is reported as a failed load with no data.
                listener.get().onLoadCompleted(false, null, null, 0);
            }
        }, "UTF-8");
    }

    @Override
    public void loadCourseDataFromRemote(UnitPageLaunchData launchData, long courseId, long termId, long unitId,
                                         WeakReference<OnLoadDataCompletedListener> listener) {
        // The ids and launch data are ignored, so every course load gets the same course.json
        // answer whichever source the logic asks for.
        load("/unitpage/course", ContainerImpl.class, listener);
    }

    @Override
    public void loadCourseDataFromDB(UnitPageLaunchData launchData, long courseId, long termId, long unitId,
                                     WeakReference<OnLoadDataCompletedListener> listener) {
        // The database load goes to the same endpoint as the remote load, so both sources give the
        // logic identical data.
        load("/unitpage/course", ContainerImpl.class, listener);
    }

    @Override
    public void loadCourseEnrollInfo(long courseId, UnitPageLaunchData.CourseType courseType, WeakReference<OnLoadDataCompletedListener> listener) {
        // courseId and courseType are ignored, so the enroll answer depends only on the file the
        // test wrote.
        load("/unitpage/enroll", EnrollInfoImpl.class, listener);
    }

    @Override
    public void loadCourseMarketingInfo(long courseId, UnitPageLaunchData.CourseType courseType, WeakReference<OnLoadDataCompletedListener> listener) {
        load("/unitpage/marketing", CourseMarketingInfoImpl.class, listener);
    }

    /** The player launch bundle of a course video, carrying the unit page's launch data. */
    @Override
    public Fragment getPlayerFrame(UnitPageLaunchData launchData, Container container, Unit unit, WeakReference<Listener> listener) {
        // Kept so a test can fire player events such as "video_play" straight at the unit page.
        playerListener = listener;
        Bundle bundle = new Bundle();
        bundle.putInt("key_type", 0);
        bundle.putInt("key_resource_type", 1);
        // Course and term ids come from the launch data as the logic holds it when asking for the
        // frame. UnitPageModuleImplTest expects term 301 here although its launch set no term.
        bundle.putLong("key_course_id", launchData.getCourseId());
        bundle.putLong("key_term_id", launchData.getTermId());
        bundle.putLong("key_unit_id", unit.getUnitId());
        // The whole launch data is stored as a Serializable so a test can read it back through
        // PlayerLaunchData.
        bundle.putSerializable("key_unit_page_launch_data", launchData);
        // A bare Fragment with arguments is enough for tests that only check what the unit page
        // hands to its player.
        Fragment player = new Fragment();
        player.setArguments(bundle);
        return player;
    }

    /** What the shell does with a learned unit: the learn record service saves and uploads it. */
    @Override
    public void saveUnitLearnRecord(UnitPageLaunchData launchData, Unit unit, int usedTimeSeconds) {
        LessonUnitMobVo lessonUnit = new LessonUnitMobVo();
        lessonUnit.setId(unit.getUnitId());
        lessonUnit.setTermId(launchData.getTermId());
        // The content type is the unit type's int form and the view status is always "learned".
        lessonUnit.setContentType(unit.getUnitType().toInt());
        lessonUnit.setViewStatus(CourseConst.VIEW_STATUS_LEARNED);
        lessonUnit.setName(unit.getTitle());
        // The Pair is always (0, 0) and the seconds become milliseconds, so 7 s is passed as 7000.
        learnRecords.recordUnitLearned(launchData.getTermId(), new Pair<Long, Long>(0L, 0L), usedTimeSeconds * 1000L, lessonUnit);
    }

    @Override
    public ITrackScope getTrackScope() {
        // Each call returns a new instance, but they all append to the static submitted list. Only
        // submitLearnRecords does anything; the track calls are empty.
        return new ITrackScope() {
            @Override
            public void submitLearnRecords(List<LearnRecordSubmitDto> submitList) {
                submitted.addAll(submitList);
            }

            @Override
            public void trackItemClick(ItemViewModel itemViewModel) {
            }

            @Override
            public void trackItemExposure(ItemViewModel itemViewModel) {
            }

            @Override
            public void trackCoursePlay(long courseId, UnitPageLaunchData.CourseType courseType, Serializable extra, long unitId) {
            }

            @Override
            public void trackCourseState(boolean status, long courseId, UnitPageLaunchData.CourseType courseType, Serializable extra) {
            }
        };
    }

    @Override
    public boolean isLogin() {
        return login;
    }

    /**
     * Of the frame builders, only the video player overload that takes launch data returns a
     * fragment; this one and the live, question and web view builders return null.
     */
    @Override
    public Fragment getPlayerFrame(PlayerResourceInfo playerResourceInfo, Listener listener) {
        return null;
    }

    @Override
    public Fragment getLiveFrame(UnitPageLaunchData launchData, long unitId) {
        return null;
    }

    @Override
    public Fragment getQuestionFrame(UnitPageLaunchData launchData, Unit unit, SceneScope sceneScope, long questionId) {
        return null;
    }

    @Override
    public Fragment getWebViewFrame(BaseUnitPageLaunchData launchData, WeakReference<Listener> listener) {
        return null;
    }

    @Override
    public ICommentScope getCommentScope() {
        return null;
    }

    @Override
    public Collection<ItemData> buildCoursewareItems(UnitPageLaunchData launchData) {
        // The courseware lists are always empty, new lists on each call.
        return new ArrayList<ItemData>();
    }

    @Override
    public List<HorizonContentItemData> buildHorizonCoursewareItems(UnitPageLaunchData launchData, List<HorizonContentItemData> unitItemViews) {
        return new ArrayList<HorizonContentItemData>();
    }

    @Override
    public String getBusinessSiteDomain() {
        return "";
    }

    @Override
    public boolean pressBackKey() {
        return false;
    }

    // The rest of the shell's part takes no part in these tests.

    @Override
    public void jumpToTarget(Context context, String thirdPartyUrl) {
    }

    @Override
    public void launchCourseDetail(Context context, UnitPageLaunchData launchData) {
    }

    @Override
    public void launchColumnDetail(Context context, long columnId) {
    }

    @Override
    public void launchWebView(Context context, String url, String title) {
    }

    @Override
    public void launchBookDetail(Context context, long bookId) {
    }

    @Override
    public void enrollCourse(Context context, UnitPageLaunchData launchData, boolean canStudy, boolean isFree, long courseId) {
    }

    @Override
    public void paySuccess(UnitPageLaunchData launchData) {
    }

    @Override
    public void addEnrollListener(WeakReference<OnEnrollListener> onEnrollListener) {
    }

    @Override
    public void removeEnrollListener(WeakReference<OnEnrollListener> onEnrollListener) {
    }

    @Override
    public void setStoreListener(OnStoreListener onStoreListener) {
    }

    @Override
    public void removeLearnProgressListener(LearnProgressListener learnProgressListener) {
    }

    @Override
    public void addLearnProgressListener(LearnProgressListener learnProgressListener) {
    }

    @Override
    public void onRelease() {
    }

    @Override
    public void loadCourseIdFromServer(UnitPageLaunchData launchData, long containerId, WeakReference<OnLoadDataCompletedListener> listener) {
    }

    @Override
    public void loadUnitPageInfoFromServer(UnitPageLaunchData launchData, long courseId, WeakReference<OnLoadDataCompletedListener> listener) {
    }

    @Override
    public void loadShelfFolderList(UnitPageLaunchData.CourseType courseType, long courseId, WeakReference<OnLoadDataCompletedListener> listener) {
    }

    @Override
    public void collectToShelfFolder(long courseId, String courseName, UnitPageLaunchData.CourseType courseType, long folderId) {
    }

    @Override
    public void unCollectFromFolder(long courseId, String courseName, UnitPageLaunchData.CourseType courseType, long folderId) {
    }

    @Override
    public void loadRecommendDataFromServer(BaseUnitPageLaunchData launchData, Unit.UnitType unitType, long unitId, WeakReference<OnLoadDataCompletedListener> listener) {
    }

    @Override
    public void removePlayerObserver(long unitId) {
    }

    @Override
    public void removeQuestionObserver() {
    }

    @Override
    public void removeWebViewObserver(long unitId) {
    }

    @Override
    public void openLearningMap(Context context, String lessonId) {
    }

    @Override
    public void showEvaluateFrame(FragmentActivity context, UnitPageLaunchData launchData, EvaluateInfo evaluateInfo) {
    }

    @Override
    public void loadIfNeedEvaluate(UnitPageLaunchData launchData, WeakReference<OnLoadDataCompletedListener<EvaluateInfo>> listener) {
    }

    @Override
    public void setArticleLearned(long unitId, long courseId) {
    }

    @Override
    public void storeCourse(Context context, Container.ContainerType containerType, UnitPageLaunchData launchData, boolean isStore) {
    }

    @Override
    public void checkAppVersion(Context context) {
    }

    @Override
    public void registerToLearnRecordService(boolean register) {
    }

    @Override
    public void updateItemDataAttribute(UnitPageLaunchData launchData, Collection<ItemData> itemDatas, ContentItemData.Attribute attribute) {
    }

    @Override
    public void startQueryDownloadItem(UnitPageLaunchData launchData, ICoursewareDownloadListener listener, Context context, Handler handler) {
    }

    @Override
    public void stopQueryDownloadItem(UnitPageLaunchData launchData, ICoursewareDownloadListener listener) {
    }

    @Override
    public void launchDownloadPage(Context context, UnitPageLaunchData launchData, long currentUnitId) {
    }

    @Override
    public void launchFreeCardPage(Context context) {
    }

    @Override
    public void showAndReportShare(FragmentManager fragmentManager, ShareData shareData, BaseUnitPageLaunchData launchData, ShareCallback callback) {
    }

    @Override
    public void showShareDialog(FragmentManager fragmentManager, ShareData shareData) {
    }

    @Override
    public void doLogin(Context context) {
    }
}
