/*
 * Adapts course terms and learn projects to PersonalSessionBox.ViewModel. Each adapter is an
 * anonymous class that reads the source and a Bundle on every call instead of copying values. The
 * Bundle supplies the per-card flags key_grayed and key_download_status, and the source supplies
 * everything else. The term model returns null process text, so the card uses the schedule-status
 * badge; the project model returns its schedule time as text and a null status, so the card uses
 * the text path. A null source gives a null model.
 */
package com.netease.edu.study.enterprise.personal.box;

import android.os.Bundle;

import com.netease.edu.model.course.TermIndexMobVo;
import com.netease.edu.model.course.utils.TermScheduleUtil;
import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.personal.model.PersonalLearnProject;
import com.netease.framework.util.ResourcesUtils;
import com.netease.framework.util.StringUtil;
import com.netease.framework.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class PersonalSessionBoxModelFactory {

    public static PersonalSessionBox.ViewModel createViewModel(final TermIndexMobVo termIndex, final Bundle bundle) {
        if (termIndex == null) {
            return null;
        }
        PersonalSessionBox.ViewModel viewModel = new PersonalSessionBox.ViewModel() {
            @Override
            public boolean isGrayed() {
                // The bundle is read without a null check here and in getDownloadStatus, so
                // callers must pass one.
                return bundle.getBoolean("key_grayed", false);
            }

            @Override
            public boolean isGraduated() {
                // Only 2 counts as graduated; 1 and every other value give false.
                // hasGraduateStatus is true for any non-zero value, so a status of 1 shows the
                // not-graduated label.
                if (termIndex.getGraduateStatus() == 1) {
                    return false;
                } else if (termIndex.getGraduateStatus() == 2) {
                    return true;
                }
                return false;
            }

            @Override
            public boolean hasGraduateStatus() {
                return termIndex.getGraduateStatus() != 0;
            }

            @Override
            public String getCoverUrl() {
                return termIndex.getCoursePhoto();
            }

            @Override
            public int getDownloadStatus() {
                // Defaults to 62465 when the key is absent, a value the card's download check does
                // not match, so the icon stays hidden.
                return bundle.getInt("key_download_status", 62465);
            }

            @Override
            public String getProcessText() {
                // Always null, which sends update to getProcessStatus.
                return null;
            }

            @Override
            public PersonalSessionBoxDisplayUtil.ScheduleStatus getProcessStatus() {
                // Builds a new ScheduleStatus on every call, so it follows the term's current
                // state.
                return PersonalSessionBoxDisplayUtil.createScheduleStatus(termIndex);
            }

            @Override
            public CharSequence getTitle() {
                return termIndex.getCourseName();
            }

            @Override
            public List<String> getTags() {
                List<String> tags = new ArrayList<>();
                // Composite type 0 gets only the enterprise_online tag, when offline schedules are
                // supported and the term is offline-scheduled; types 5 and 10 first add their own
                // type tag. Any other type returns an empty list at once and skips the assignment
                // tag, so an assigned term of type 3 shows no tags. Type 10, offline-scheduled
                // with support and assigned, gives the series, online and assignment tags.
                if (termIndex.getCompositeTypeInt() == 0) {
                    if (TermScheduleUtil.isOfflineScheduleSupported() && termIndex.isTermScheduleOfflineType()) {
                        tags.add(ResourcesUtils.getString(R.string.enterprise_online));
                    }
                } else if (termIndex.getCompositeTypeInt() == 5) {
                    tags.add(ResourcesUtils.getString(R.string.enterprise_micro_special));
                    if (TermScheduleUtil.isOfflineScheduleSupported() && termIndex.isTermScheduleOfflineType()) {
                        tags.add(ResourcesUtils.getString(R.string.enterprise_online));
                    }
                } else if (termIndex.getCompositeTypeInt() == 10) {
                    tags.add(ResourcesUtils.getString(R.string.enterprise_series_courses));
                    if (TermScheduleUtil.isOfflineScheduleSupported() && termIndex.isTermScheduleOfflineType()) {
                        tags.add(ResourcesUtils.getString(R.string.enterprise_online));
                    }
                } else {
                    return tags;
                }
                if (termIndex.isAssigned()) {
                    tags.add(ResourcesUtils.getString(R.string.enterprise_assignment));
                }
                return tags;
            }

            @Override
            public String getLearnStatusText() {
                return termIndex.getLearnScheduleDesc();
            }

            @Override
            public boolean isOffline() {
                return termIndex.isPublishOffline();
            }

            @Override
            public boolean isHighlighted() {
                return false;
            }
        };
        return viewModel;
    }

    public static PersonalSessionBox.ViewModel createViewModel(final PersonalLearnProject learnProject, final Bundle bundle) {
        if (learnProject == null) {
            return null;
        }
        PersonalSessionBox.ViewModel viewModel = new PersonalSessionBox.ViewModel() {
            @Override
            public boolean isGrayed() {
                return bundle.getBoolean("key_grayed", false);
            }

            @Override
            public boolean isGraduated() {
                // NONE and any unmatched status give false; hasGraduateStatus is true for every
                // status except NONE.
                if (learnProject.getGraduationStatus() == PersonalLearnProject.GraduationStatus.GRADUATED) {
                    return true;
                } else if (learnProject.getGraduationStatus() == PersonalLearnProject.GraduationStatus.UNGRADUATED) {
                    return false;
                }
                return false;
            }

            @Override
            public boolean hasGraduateStatus() {
                return learnProject.getGraduationStatus() != PersonalLearnProject.GraduationStatus.NONE;
            }

            @Override
            public String getCoverUrl() {
                return learnProject.getPhoto();
            }

            @Override
            public int getDownloadStatus() {
                return bundle.getInt("key_download_status", 62465);
            }

            @Override
            public String getProcessText() {
                // A non-null schedule time sends update to the text path. A null one falls through
                // to getProcessStatus, which returns null here, so the badge stays hidden.
                return learnProject.getScheduleTime();
            }

            @Override
            public PersonalSessionBoxDisplayUtil.ScheduleStatus getProcessStatus() {
                return null;
            }

            @Override
            public CharSequence getTitle() {
                return learnProject.getProjectName();
            }

            @Override
            public List<String> getTags() {
                List<String> tags = new ArrayList<>();
                if (learnProject.getEnroll() == PersonalLearnProject.EnrollType.ASSIGNED) {
                    tags.add(ResourcesUtils.getString(R.string.enterprise_assignment));
                }
                return tags;
            }

            @Override
            public String getLearnStatusText() {
                // The progress string goes through StringUtil.nullToEmpty before the card checks
                // it for emptiness.
                return StringUtil.nullToEmpty(learnProject.getProgressString());
            }

            @Override
            public boolean isOffline() {
                return learnProject.isPublishOffline();
            }

            @Override
            public boolean isHighlighted() {
                TimeUtil.getCurrentTime();
                // True only for a positive end time that the current time has passed; an end time
                // of 0 or less never highlights. With end 1000 and now 1500 the result is true,
                // and update then gives the badge a gray background.
                if (learnProject.getEndTime() > 0 && TimeUtil.getCurrentTime() > learnProject.getEndTime()) {
                    return true;
                } else {
                    return false;
                }
            }
        };
        return viewModel;
    }
}
