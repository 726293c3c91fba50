/*
 * A TextView that, while auto split is on, cuts its text during onMeasure to what fits on one line
 * of its measured width. It keeps the uncut text in fullText so that later passes always cut from
 * the whole string. It stores the last cut result in wrappedText, which lets it tell its own
 * setText apart from new text set by callers. The IBox methods do nothing beyond asView()
 * returning the view itself.
 */
package com.netease.edu.box;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.netease.framework.box.IBox;

/**
 * 单行文字框:文字超出宽度时在超出处截断并换行
 */
public class SingleLineBreakWordTextBox extends AppCompatTextView implements IBox<Object> {

    /**
     * Defaults to true. When it is false, onMeasure leaves the text untouched.
     */
    private boolean autoSplitEnabled=true;

    /**
     * The text as last set by a caller. When it is non-null, wrapTextToWidth measures this rather
     * than the cut text.
     */
    private CharSequence fullText;

    private String wrappedText;

    public SingleLineBreakWordTextBox(Context context) {
        super(context);
    }

    public SingleLineBreakWordTextBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleLineBreakWordTextBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAutoSplitEnabled(boolean autoSplitEnabled){
        this.autoSplitEnabled = autoSplitEnabled;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the size from the previous measure pass, so the first measure does nothing and
        // cutting starts with the second pass.
        if (this.getMeasuredWidth()>0 && this.getMeasuredHeight()>0) {
            if(autoSplitEnabled){
                // If the current text is not the one this class set, a caller has changed it, so
                // it becomes the new full text.
                if (wrappedText == null || !wrappedText.contentEquals(getText())) {
                    fullText = getText();
                }
                final String wrappedString=wrapTextToWidth(this);
                // setText is called only when the result differs, which stops repeated measures
                // from setting the same text again.
                if (!TextUtils.isEmpty(wrappedString) && !wrappedString.contentEquals(getText())) {
                    wrappedText = wrappedString;
                    setText(wrappedString);
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    @Override
    public void bindViewModel(Object viewModel) {

    }

    private String wrapTextToWidth(TextView textView) {
        String text = (fullText != null ? fullText : textView.getText()).toString();
        Paint tp = textView.getPaint();
        // The available width is the measured width minus the left and right padding.
        float labelWidth= textView.getMeasuredWidth()-textView.getPaddingLeft()-textView.getPaddingRight();
        StringBuilder wrapped = new StringBuilder();
        if(tp.measureText(text)<=labelWidth){
            wrapped.append(text);
        }else{
            char[] charArray = text.toCharArray();
            float curWidth=0;
            // Widths are summed one char at a time. With labelWidth 100 and each char 30 wide, the
            // sums 30, 60 and 90 keep three chars, and at 120 a line break and a backslash are
            // appended and the loop stops.
            for (int i = 0; i != charArray.length; ++i) {
                curWidth += tp.measureText(String.valueOf(charArray[i]));
                if (curWidth < labelWidth) {
                    wrapped.append(charArray[i]);
                } else {
                    wrapped.append("\n\\");
                    break;
                }
            }
        }
        return wrapped.toString();
    }

    @Override
    public void update() {

    }

    @Override
    public View asView() {
        return this;
    }
}
