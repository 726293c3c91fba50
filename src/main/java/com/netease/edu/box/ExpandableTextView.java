/*
 * Measures the text at the given width to decide whether it can collapse, then toggles between
 * three lines and unlimited lines on each click. The end ellipsis set at construction only shows
 * while the text is collapsed.
 */
package com.netease.edu.box;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

/**
 * 超过 COLLAPSED_LINES 行的文字先收起（末尾省略），点击在展开与收起之间切换
 */
public class ExpandableTextView extends AppCompatTextView implements View.OnClickListener {

    private static final int COLLAPSED_LINES = 3;

    private boolean expandable;
    private boolean expanded;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEllipsize(TextUtils.TruncateAt.END);
        setOnClickListener(this);
    }

    /**
     * @param width 文字所在控件的宽度，用来判断是否超出收起行数；不大于0时按不可收起处理
     */
    public void setContentText(String text, int width) {
        int textWidth = width - getPaddingLeft() - getPaddingRight();
        // The line count comes from a StaticLayout built with the view's own paint and the width
        // minus horizontal padding; for example, width 300 with padding 10 and 10 measures at 280,
        // and five lines there make the text expandable.
        expandable = textWidth > 0 && !TextUtils.isEmpty(text)
                && new StaticLayout(text, getPaint(), textWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false)
                .getLineCount() > COLLAPSED_LINES;
        // New text always starts collapsed.
        expanded = false;
        setText(text);
        applyState();
    }

    @Override
    public void onClick(View v) {
        if (expandable) {
            expanded = !expanded;
            applyState();
        }
    }

    private void applyState() {
        setMaxLines(expandable && !expanded ? COLLAPSED_LINES : Integer.MAX_VALUE);
    }
}
