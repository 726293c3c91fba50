package com.netease.edu.study.player;

import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Pair;

import com.netease.edu.model.course.LearnRecordUnit;
import com.netease.edu.model.course.LessonUnitMobVo;
import com.netease.edu.study.player.PlayerLaunchData;
import com.netease.edu.study.player.PlayerLaunchDataCommon;
import com.netease.edu.study.player.data.PlayerDataGroupCommon;
import com.netease.edu.study.player.data.PlayerDataManager;
import com.netease.edu.study.player.moduleconfig.ILearnRecordProvider;
import com.netease.edu.study.player.moduleconfig.IPlayerConfig;
import com.netease.edu.study.player.scope.IBrowserScope;
import com.netease.edu.study.player.scope.ILoginScope;
import com.netease.edu.study.player.scope.IPlayerScope;
import com.netease.edu.study.player.scope.IResourceSizeScope;
import com.netease.edu.study.player.scope.IShareScope;
import com.netease.edu.study.player.scope.IUnitPageScope;
import com.netease.edu.study.player.scope.general.IGeneralScope;
import com.netease.edu.study.player.scope.ykt.IYktScope;
import com.netease.edu.study.player.scope.yoc.IYocScope;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app shell's part for player tests: the default config with a forum post page taken from
 * {@link #postDetail}, and a learn record provider that forwards to whatever the running test sets in
 * {@link #learnRecords}.
 */
public class TestPlayerScope implements IPlayerScope {

    public static ILearnRecordProvider learnRecords;

    /** The forum post page the host returns, and the post id it was last asked for. */
    public static Fragment postDetail;
    public static long postDetailId;

    /**
     * Registers this scope in the manifest meta-data and drops a PlayerInstance an earlier test may
     * have built without it (test classes can share one class loader), so the next use reads it.
     */
    public static void install() {
        ReflectionHelpers.setStaticField(PlayerInstance.class, "instance", null);
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        metaData.putString(IPlayerScope.class.getName(), TestPlayerScope.class.getName());
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = metaData;
    }

    /** The common data group the player builds for a plain video (type 1) at the given url. */
    public static PlayerDataGroupCommon videoGroup(String url) {
        Bundle bundle = new Bundle();
        bundle.putInt("key_type", 1);
        bundle.putString("key_url", url);
        return PlayerDataManager.getInstance()
                .createCommonDataGroup((PlayerLaunchDataCommon) PlayerLaunchData.create(bundle));
    }

    @Override
    public IPlayerConfig getPlayerConfig() {
        return new DefaultPlayerModuleConfigImpl() {
            @Override
            public Fragment newFragmentPostDetailInstance(long unitId) {
                postDetailId = unitId;
                return postDetail;
            }
        };
    }

    @Override
    public ILearnRecordProvider getLearnRecordProvider() {
        return new ILearnRecordProvider() {
            @Override
            public LearnRecordUnit mergeUnit(long termId, long courseId, long lastLearnTime, long endTime, LessonUnitMobVo unit) {
                return learnRecords.mergeUnit(termId, courseId, lastLearnTime, endTime, unit);
            }

            @Override
            public LearnRecordUnit getLearnRecordUnit(long unitId) {
                return learnRecords.getLearnRecordUnit(unitId);
            }

            @Override
            public void saveUnitLearnRecord(long termId, Pair<Long, Long> ref, long endTime, LessonUnitMobVo unit) {
                learnRecords.saveUnitLearnRecord(termId, ref, endTime, unit);
            }

            @Override
            public LearnRecordUnit setUnitHasLearned(long termId, LessonUnitMobVo unit) {
                return learnRecords.setUnitHasLearned(termId, unit);
            }
        };
    }

    @Override
    public IYktScope getYktScope() {
        return null;
    }

    @Override
    public IYocScope getYocScope() {
        return null;
    }

    @Override
    public IGeneralScope getGeneralScope() {
        return null;
    }

    @Override
    public IShareScope getShareScope() {
        return null;
    }

    @Override
    public IBrowserScope getBrowserScope() {
        return null;
    }

    @Override
    public IUnitPageScope getUnitPageScope() {
        return null;
    }

    @Override
    public ILoginScope getLoginScope() {
        return null;
    }

    @Override
    public IResourceSizeScope getResourceSizeScope() {
        return null;
    }
}
