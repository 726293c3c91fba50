/*
 * Builds the ordered list of row view models for the personal page and routes taps on those rows
 * to screens. Item titles come from string resources and act as both label and key: loadItems()
 * passes them into the row view models, getSubtitle() picks a count for each, and onClick()
 * matches the tapped title against the same strings to decide where to navigate. Counts and URLs
 * are read from the content logic on every loadItems(), so reload() rebuilds the list from current
 * data. A switch mode setting adds a ranking row and changes the download row's last argument.
 */
package com.netease.edu.study.enterprise.personal.box.personal.viewmodel;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.config.SwitchConfig;
import com.netease.edu.study.enterprise.main.statistics.EnterpriseMainStatistics;
import com.netease.edu.study.enterprise.personal.activity.ActivityArchive;
import com.netease.edu.study.enterprise.personal.box.personal.PersonalListAdapter;
import com.netease.edu.study.enterprise.personal.logic.IPersonalContentLogic;
import com.netease.edu.study.enterprise.personal.module.PersonalInstance;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.framework.scope.SceneScope;
import com.netease.framework.util.ResourcesUtils;
import com.netease.router.EduRouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PersonalContentListDataProvider implements PersonalListAdapter.IDataProvider {

    /**
     * These titles are read once at construction; because onClick and getSubtitle compare them by
     * equals, a row's label text must match one of them exactly to be routed or given a count.
     */
    String titleCourse = ResourcesUtils.getString(R.string.enterprise_title_personal_course);
    String titleProject = ResourcesUtils.getString(R.string.enterprise_title_personal_project);
    String titleExam = ResourcesUtils.getString(R.string.enterprise_main_home_exam);
    String titleQuestionnaire = ResourcesUtils.getString(R.string.enterprise_title_personal_questionnaire);
    String titleCertificate = ResourcesUtils.getString(R.string.enterprise_my_certificate);
    String titleDownload = ResourcesUtils.getString(R.string.enterprise_my_download);
    String titleRanking = ResourcesUtils.getString(R.string.enterprise_rank_title);
    String titleSettings = ResourcesUtils.getString(R.string.enterprise_settings);
    String titleProfile = ResourcesUtils.getString(R.string.enterprise_my_profile);

    private Context context;
    private IPersonalContentLogic contentLogic;
    private List<IPersonalItemViewModel> items = new ArrayList<>();

    /**
     * When either argument is null the method returns early, so the fields stay null and items
     * stays an empty list.
     */
    public PersonalContentListDataProvider( Context context, IPersonalContentLogic contentLogic)
    {
        if ( contentLogic == null || context == null)
        {
            return;
        }

        this.contentLogic = contentLogic;
        this.context = context;

        loadItems();
    }

    @Override
    public List<IPersonalItemViewModel> getItems() {
        return items;
    }

    @Override
    public void reload() {
        loadItems();
    }

    /**
     * The title is expected to be the tag set by the shortcut tiles or another row; titles
     * matching no branch do nothing. Most branches go to the "/personal" route with a different
     * frame_type, while the profile, exam, download and settings branches open their own screens.
     */
    @Override
    public void onClick(String itemTitle)
    {
        if ( context == null )
        {
            return;
        }
        if ( itemTitle.equals( titleProfile))
        {
            trackClick(1924, "个人档案", "my_page_myfile");
            ActivityArchive.start( context, this.contentLogic.getPersonDocumentUrl());
        }
        else if ( itemTitle.equals( titleCourse))
        {
            trackClick(1930, "课程", "my_page_course");
            EduRouter.getInstance().build("/personal").withInt("frame_type", 0).navigation();
        }
        else if ( itemTitle.equals( titleProject))
        {
            trackClick(1931, "项目", "my_page_program");
            EduRouter.getInstance().build("/personal").withInt("frame_type", 1).navigation();
        }
        else if ( itemTitle.equals( titleExam))
        {
            trackClick(1932, "考试", "my_page_exam");
            // The third scope value is the provider id turned into a string by concatenation with
            // an empty string.
            SceneScope questionScope = new SceneScope( "enterprise", "101", "" + StudyRequestBase.IdentifyToken.getProviderId());
            PersonalInstance.getInstance().getScope().getQuestionModule().startPaperList( context, questionScope);
        }
        else if ( itemTitle.equals( titleCertificate ))
        {
            trackClick(1927, "我的证书", "my_page_certificate");
            EduRouter.getInstance().build("/personal").withInt("frame_type", 2).navigation();
        }
        else if ( itemTitle.equals( titleDownload))
        {
            trackClick(1926, "我的下载", "my_page_download");
            PersonalInstance.getInstance().getScope().getCourseDownloadModule().openDownloadPage(context);
        }
        else if (itemTitle.equals(titleRanking)) {
            trackClick(1928, "我的排行", "my_page_rank");
            EduRouter.getInstance().build("/personal").withInt("frame_type", 3).navigation();
        }
        else if ( itemTitle.equals( titleSettings ))
        {
            trackClick(1929, "设置", "my_page_setup");
            PersonalInstance.getInstance().getScope().launchActivitySetting( context);
            // Settings records an extra statistic after launching, on top of the trackClick event.
            EnterpriseMainStatistics.getInstance().recordStatistics(702);
        }
        else if ( itemTitle.equals( titleQuestionnaire))
        {
            trackClick(1933, "问卷", "my_page_questionnaire");
            EduRouter.getInstance().build("/personal").withInt("frame_type", 4).navigation();
        }
    }

    /**
     * Each click event carries the same page name and a per-item scene value; the map is sized for
     * exactly these two entries.
     */
    private void trackClick(int clickId, String clickObject, String scene) {
        Map<String, String> maps = new HashMap<>(2);
        maps.put("pageName", "my_page");
        maps.put("scene", scene);
        EnterpriseMainStatistics.getInstance().recordStatisticsWithParam(clickId, clickObject, maps);
    }

    /**
     * The list is cleared and refilled in place, so a caller holding the list from getItems() sees
     * the new rows. Row order is header, archives, the shortcut group, certificate, download,
     * ranking when mode is 1, then settings.
     */
    private void loadItems()
    {
        if ( items == null )
        {
            items = new ArrayList<>();
        }
        items.clear();

        PersonalItemHeaderViewModel headerViewModel = new PersonalItemHeaderViewModel(
                PersonalInstance.getInstance().getScope().getAccountService().getLoginAccountData(),
                ResourcesUtils.getFormattedString( R.string.enterprise_personal_header_desc_format, contentLogic.getLastLearnDay()));
        items.add( headerViewModel);

        PersonalItemArchivesViewModel archivesViewModel = new PersonalItemArchivesViewModel( contentLogic.getLastWeekLearnTimeUrl());
        items.add( archivesViewModel);

        // The four shortcuts added here fill the four tiles of the shortcut box in this order.
        PersonalItemShortcutViewModel shortcutViewModel = new PersonalItemShortcutViewModel();
        shortcutViewModel.addItem( R.drawable.ic_personal_course, titleCourse, getSubtitle( titleCourse));
        shortcutViewModel.addItem( R.drawable.ic_personal_project, titleProject, getSubtitle( titleProject));
        shortcutViewModel.addItem( R.drawable.ic_personal_paper, titleExam, getSubtitle( titleExam));
        shortcutViewModel.addItem( R.drawable.ic_personal_questionnaire, titleQuestionnaire, getSubtitle( titleQuestionnaire));
        items.add( shortcutViewModel);

        PersonalItemNormalViewModel certificateViewModel = new PersonalItemNormalViewModel( R.drawable.ic_personal_certificate,
                            titleCertificate, getSubtitle( titleCertificate), 3);
        items.add( certificateViewModel);

        // When the mode is 1 the download row gets 3 and a ranking row with 2 follows it; in any
        // other mode download gets 2 and no ranking row exists.
        PersonalItemNormalViewModel downloadViewModel = new PersonalItemNormalViewModel( R.drawable.ic_personal_download,
                        titleDownload, getSubtitle( titleDownload), SwitchConfig.getMode() != 1 ?
                                2 :
                        3);
        items.add( downloadViewModel);

        if (SwitchConfig.getMode() == 1) {
            PersonalItemNormalViewModel rankingViewModel = new PersonalItemNormalViewModel(R.drawable.ic_personal_ranking,
                    titleRanking, getSubtitle(titleRanking), 2);
            items.add(rankingViewModel);
        }

        PersonalItemNormalViewModel settingsViewModel = new PersonalItemNormalViewModel( R.drawable.ic_personal_setting,
                titleSettings, getSubtitle( titleSettings), 1);
        items.add( settingsViewModel);
    }

    /**
     * Returns an empty string when the content logic is missing or the title is empty. Ranking and
     * settings match no branch and also get an empty string.
     */
    private CharSequence getSubtitle( String title)
    {

        if ( contentLogic == null || TextUtils.isEmpty( title))
        {
            return "";
        }

        if ( title.equals( titleCourse ))
        {
            return Integer.toString( contentLogic.getCourseCount());
        }
        else if ( title.equals( titleProject ))
        {
            return Integer.toString( contentLogic.getProjectCount());
        }
        else if ( title.equals( titleExam ))
        {
            return Integer.toString( contentLogic.getPaperCount());
        }
        else if ( title.equals( titleCertificate ))
        {
            return Integer.toString( contentLogic.getCertCount());
        }
        else if ( title.equals( titleDownload ))
        {
            // Download is the only row whose subtitle is a styled span rather than a plain number
            // string.
            return buildDownloadHint();
        }
        else if ( title.equals( titleQuestionnaire ))
        {
            return Integer.toString( contentLogic.getQuestionnaireCount());
        }
        return "";
    }

    /**
     * With no failed task the first number is blue; with failed tasks the first number is blue and
     * the second orange. For "3 tasks, 1 failed", "3" is blue and "1" is orange.
     */
    private SpannableString buildDownloadHint()
    {
        SpannableString description;

        if ( this.contentLogic != null && context != null)
        {
            String cacheCount = contentLogic.getDownloadTaskText();

            // The span wraps the task text as is; highlighting is only added when a matching
            // number is found, so text without digits is returned unstyled.
            description = new SpannableString(cacheCount);

            if( !TextUtils.isEmpty(cacheCount))
            {
                if(contentLogic.getFailedTaskCount() != 0)
                {
                    // highlight the first two numbers in the text
                    Pattern twoNumbersPattern = Pattern.compile("\\D*(\\d+)\\D+(\\d+)\\D*");
                    Matcher twoNumbersMatcher = twoNumbersPattern.matcher(cacheCount);

                    if(twoNumbersMatcher.find())
                    {
                        String firstNumber = twoNumbersMatcher.group(1);
                        String secondNumber = twoNumbersMatcher.group(2);

                        if(!TextUtils.isEmpty(firstNumber) && !TextUtils.isEmpty(secondNumber))
                        {
                            int firstIndex = cacheCount.indexOf(firstNumber);
                            // The second search starts after the first number so an equal or
                            // overlapping digit run is not found again. For "12 cached, 2 failed",
                            // the first number "12" is at 0 and searching "2" from index 2 gives
                            // 11, whereas a plain indexOf would return 1 inside "12".
                            int secondIndex = cacheCount.indexOf(secondNumber,firstIndex + firstNumber.length());
                            ForegroundColorSpan blue = new ForegroundColorSpan(context.getResources().getColor(R.color.color_2196f3));
                            ForegroundColorSpan orange = new ForegroundColorSpan(context.getResources().getColor(R.color.color_ff4400));
                            // SPAN_EXCLUSIVE_INCLUSIVE means text inserted right at the end of the
                            // number would take the colour, but text inserted at its start would
                            // not.
                            description.setSpan(blue,firstIndex,firstIndex+firstNumber.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            description.setSpan(orange,secondIndex,secondIndex+secondNumber.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        }
                    }


                }
                else
                {
                    // highlight the first number in the text
                    Pattern pattern = Pattern.compile("\\D*(\\d+)\\D*");
                    Matcher matcher = pattern.matcher(cacheCount);

                    if(matcher.find())
                    {
                        String firstNumber = matcher.group(1);

                        if(!TextUtils.isEmpty(firstNumber))
                        {
                            int firstIndex = cacheCount.indexOf(firstNumber);
                            ForegroundColorSpan blue = new ForegroundColorSpan(context.getResources().getColor(R.color.color_2196f3));
                            description.setSpan(blue,firstIndex,firstIndex+firstNumber.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        }
                    }
                }
            }

        }
        else
        {
            // Without content logic or context the hint is an empty span.
            description = new SpannableString("");
        }

        return description;
    }
}
