/*
 * Builds the header of a rank page from the account and a rank info DTO. bindData collects the
 * open ranking cycles, keeps or resets the selected cycle, picks a display name, and formats a
 * title and a description with their numbers in bold. Title and description stay null until
 * bindData has run. The selected cycle can be changed between binds.
 */
package com.netease.edu.study.enterprise.rank.model;

import android.graphics.Typeface;
import android.support.annotation.IntRange;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;

import com.netease.edu.model.member.AccountData;
import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.rank.dto.RankCycleInfoDto;
import com.netease.edu.study.enterprise.rank.dto.RankInfoDto;
import com.netease.framework.box.IViewModel;
import com.netease.framework.util.ResourcesUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RankTitleViewModel extends AbstractRankViewModel implements IViewModel {

    public static class RankCycle {
    }

    /**
     * Matches each run of decimal digits in the formatted description.
     */
    private static final Pattern numberPattern = Pattern.compile("([0-9]+)");

    private boolean multiCycle;
    /**
     * Cycle codes in fixed order, from 1 for week to 4 for year; the list is rebuilt on each bind.
     */
    private List<Integer> cycles = new ArrayList<Integer>();
    private int selectedCycle;
    private String title;
    private SpannableString description;

    public void bindData(AccountData accountData,
                         int pageTitleIndex,
                         RankInfoDto rankInfoDto) {
        // Cleared first so that repeated binds do not pile up duplicate codes.
        cycles.clear();
        RankCycleInfoDto rankCycleInfoDto = rankInfoDto.getRankCycleInfo();
        // 周榜
        if (rankCycleInfoDto.getWeekRankFlag() == RankCycleInfoDto.CYCLE_RANK_FLAG_OPEN) {
            cycles.add(1);
        }
        // 月榜
        if (rankCycleInfoDto.getMonthRankFlag() == RankCycleInfoDto.CYCLE_RANK_FLAG_OPEN) {
            cycles.add(2);
        }

        // 季榜
        if (rankCycleInfoDto.getSeasonRankFlag() == RankCycleInfoDto.CYCLE_RANK_FLAG_OPEN) {
            cycles.add(3);
        }

        // 年榜
        if (rankCycleInfoDto.getYearRankFlag() == RankCycleInfoDto.CYCLE_RANK_FLAG_OPEN) {
            cycles.add(4);
        }
        // Keeps the earlier choice if that cycle is still open, or else takes the first open one.
        // On the first bind selectedCycle is 0, which is never in the list, so with month and year
        // open it becomes 2. If no cycle is open, get(0) throws.
        selectedCycle = (cycles.contains(selectedCycle) ? selectedCycle : cycles.get(0));
        multiCycle = cycles.size() > 1;
        // The staff name is preferred, then the real name, with the user name as the fallback.
        String name = accountData.getUserName();
        if (!TextUtils.isEmpty(accountData.getStaffName())) {
            name = accountData.getStaffName();
        } else if (!TextUtils.isEmpty(accountData.getRealName())) {
            name = accountData.getRealName();
        }
        title = ResourcesUtils.getFormattedString(R.string.enterprise_rank_title_format, name);
        int point = rankInfoDto.getCurrentCreditCount();
        int rankNum = rankInfoDto.getRanking();
        String pageTitle = pageTitles[pageTitleIndex];
        if (point == 0) {
            description = new SpannableString(ResourcesUtils.getFormattedString(R.string.enterprise_rank_title_desc_null, pageTitle));
        } else {
            String desc = ResourcesUtils.getFormattedString(R.string.enterprise_rank_title_desc_format, point, pageTitle, rankNum);
            description = new SpannableString(desc);
            // Every digit run is bolded. With 35 points and rank 2, both "35" and "2" get a bold
            // span, and so would any digits in the page title.
            Matcher matcher = numberPattern.matcher(desc);
            while (matcher.find()) {
                description.setSpan(new StyleSpan(Typeface.BOLD), matcher.start(1), matcher.end(1), Spanned
                        .SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    public boolean isMultiCycle() {
        return multiCycle;
    }

    public List<Integer> getCycles() {
        return cycles;
    }

    public int getSelectedCycle() {
        return selectedCycle;
    }

    public void setSelectedCycle(@IntRange int selectedCycle) {
        this.selectedCycle = selectedCycle;
    }

    public String getTitle() {
        return title;
    }

    public SpannableString getDescription() {
        return description;
    }
}
