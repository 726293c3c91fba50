/*
 * Holds one ranked entry for display: its rank, name, subtitle, lector and type, a selection flag
 * the list can toggle, and a styled points text. The points text is built once in the constructor
 * from the inherited point formats.
 */
package com.netease.edu.study.enterprise.rank.model;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;

import com.netease.edu.study.enterprise.R;
import com.netease.framework.box.IViewModel;
import com.netease.framework.util.ResourcesUtils;

public class RankContentViewModel extends AbstractRankViewModel implements IViewModel {

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public int getRank() {
        return rank;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getLector() {
        return lector;
    }

    public SpannableString getSpannedText() {
        return spannedText;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    private int type = 1;
    private String name;
    private SpannableString spannedText;
    private String subtitle;
    private String lector;
    private int rank;
    private boolean selected;

    /**
     * The index picks the point format and must lie within pointFormats, or the array lookup
     * throws. The rank is stored as given and has no link to the index.
     */
    public RankContentViewModel(int type, int index, int rank, String
            name, String subtitle, String lector, int amount) {
        super();
        this.type = type;
        this.rank = rank;
        this.name = name;
        this.subtitle = subtitle;
        this.lector = lector;
        String amountStr = Integer.toString(amount);
        // The size and bold spans cover the first amountStr.length() characters. They mark the
        // amount only when the chosen format puts the number at the start: amount 120, for
        // example, styles the first three characters of the text.
        spannedText = new SpannableString(String.format(pointFormats[index], amount));
        // 设置分数的大小
        spannedText.setSpan(new AbsoluteSizeSpan((int) ResourcesUtils.getDimension(R.dimen.study_2b_fs0)),
                0, amountStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 加粗分数
        spannedText.setSpan(new StyleSpan(Typeface.BOLD), 0, amountStr.length(), Spanned
                .SPAN_EXCLUSIVE_EXCLUSIVE);
    }

}
