/*
 * Connects the course-detail module to a media player. launchPlayer starts the player from a
 * Bundle of arguments. createPlayerFragment instead embeds the player and takes a Listener for
 * play-state changes and for completion. PlayerLaunchData reads such a Bundle back into typed
 * fields. Finished PDF reading is reported to a registered PdfFinishLearnedObserver.
 */
package com.netease.edu.study.coursedetail.dependency;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public interface IPlayerProvider
{
    /**
     * Typed view of a launch Bundle. The field initializers hold only when the Bundle is null;
     * otherwise every key below is read, so a missing key yields the Bundle's own default, 0 for
     * numbers and null for strings.
     */
    class PlayerLaunchData
    {
        private Bundle bundle = null;
        private int courseType = -1;
        private long termId = 0;
        private long courseId = 0;
        private String introCourseName = "";
        private String introCourseUrl = "";
        private int resourceType = 0;
        private long lessonId = 0;
        private long unitId = 0;
        private long contentId = 0;
        private String filePath = "";
        private long playerStartTime = -1;
        private boolean bindWithAssembleSession;
        private String lessonName;

        public PlayerLaunchData(final Bundle bundle)
        {
            this.bundle = bundle;
            if(this.bundle != null)
            {
                // Only courseType and playerStartTime name -1 as their fallback, so a Bundle
                // without key_course_type gives -1, while a missing key_resource_type gives 0.
                courseType = this.bundle.getInt("key_course_type", -1);
                resourceType = this.bundle.getInt("key_resource_type");
                termId = this.bundle.getLong("key_term_id");
                courseId = this.bundle.getLong("key_course_id");
                lessonId = this.bundle.getLong("key_lession_id");
                contentId = this.bundle.getLong("key_content_id");
                bindWithAssembleSession = this.bundle.getBoolean("key_bind_with_assemble_session", false);
                unitId = this.bundle.getLong("key_unit_id");
                // A missing string key leaves the field null, replacing the empty-string
                // initializer that filePath, introCourseName and introCourseUrl would otherwise
                // keep.
                filePath = this.bundle.getString("key_file_path");
                lessonName = this.bundle.getString("key_lesson_name");

                introCourseName = this.bundle.getString("key_intro_course_name");
                introCourseUrl = this.bundle.getString("key_intro_course_url");
                playerStartTime = this.bundle.getLong("key_player_start_time", -1);
            }
        }
        public Bundle getBundle()
        {
            return bundle;
        }

        public long getTermId()
        {
            return termId;
        }

        public long getCourseId()
        {
            return courseId;
        }

        public long getUnitId()
        {
            return unitId;
        }
    }

    public Fragment createPlayerFragment(final Bundle arg, final Listener listener);

    public void launchPlayer(final Context context, final Bundle arg);

    /**
     * Takes no observer, so it is not matched to the one passed to
     * registerPdfFinishLearnedObserver.
     */
    public void unregisterPdfFinishLearnedObserver();

    public interface Listener
    {
        /**
         * Playback has ended; nextUnitId is the next unit in the catalog, or 0 when there is none.
         * Returns true to stop, false to play the next unit.
         */
        boolean onPlayComplete(final boolean isSuccessful, final boolean isLast, final long nextUnitId);

        void onPlayStateChanged(final boolean isPlaying, final boolean hasError);
    }

    /**
     * pdf阅读完成
     */
    interface PdfFinishLearnedObserver{
        void onPdfFinishLearned();
    }
    void registerPdfFinishLearnedObserver(final PdfFinishLearnedObserver observer);
}
