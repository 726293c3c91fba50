/*
 * Fills one questionnaire row: a title with an inline status icon, a time line, an entry button,
 * and a view-paper area. The adapters create it, assign the six view fields, then call display for
 * each card; display chooses the state of the entry button and the view-paper area from the card's
 * answer status, lock flag and report flag. Unlocked clicks hand a URL to the scope from
 * QuestionnaireInstance, while locked ones show a dialog with the lock message. A holder is reused
 * across cards, so every show method resets its listener, and the view-paper defaults are saved
 * once so an unlocked card can restore them.
 */
package com.netease.edu.study.questionnaire.ui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.edu.study.questionnaire.R;
import com.netease.edu.study.questionnaire.model.QuestionnaireCard;
import com.netease.edu.study.questionnaire.module.QuestionnaireInstance;
import com.netease.framework.dialog.DialogCommonView;
import com.netease.framework.util.NoProguard;
import com.netease.framework.util.Util;

import java.lang.ref.WeakReference;

public class QuestionnaireCommonViewHolder implements NoProguard {

    /**
     * AlertDialog.Builder is created from this context in the lock click handlers, so it must be
     * one that can show a dialog.
     */
    private Context mContext;
    /**
     * These view fields are package-visible because the adapters assign them after construction;
     * they must all be set before display runs.
     */
    TextView titleTv;
    TextView timeDescTv;
    LinearLayout entryPaperLayout;
    TextView entryPaperDesc;
    ViewGroup viewPaperLayout;
    TextView viewPaperDesc;
    /**
     * Original text, icons and padding of viewPaperDesc, saved the first time a locked card
     * overwrites them; while the text is null nothing is saved, and showViewPaperLayout skips
     * restoring.
     */
    private CharSequence mViewPaperDefaultText;
    private Drawable[] mViewPaperDefaultDrawables;
    private int mViewPaperDefaultPadding;

    public QuestionnaireCommonViewHolder(Context context) {
        mContext = context;
    }


    /**
     * Does nothing for a null card. The view-paper area shows for ANSWERED or EXPIRED cards and
     * hides otherwise; the title icon is the submitted one for ANSWERED, the expired one for
     * EXPIRED, and the unanswered one for any other status, null included.
     */
    protected void display(final QuestionnaireCard quesCard) {
        if (quesCard != null) {
            int leftImageViewRes = R.drawable.ic_questionnaire_unanswer;
            QuestionnaireCard.AnswerStatus status = quesCard.getAnswerStatus();
            if (status != null && (status == QuestionnaireCard.AnswerStatus.ANSWERED || status == QuestionnaireCard.AnswerStatus.EXPIRED)) {
                // A locked card keeps the area visible but swaps the paper link for the lock text
                // and dialog.
                if (quesCard.isLocked()) {
                    showLockedViewPaperLayout(quesCard.getLockMessage());
                } else {
                    showViewPaperLayout(quesCard.getPaperUrl());
                }
                if (status == QuestionnaireCard.AnswerStatus.ANSWERED) {
                    leftImageViewRes = R.drawable.ic_questionnaire_submited;
                } else if (status == QuestionnaireCard.AnswerStatus.EXPIRED) {
                    leftImageViewRes = R.drawable.ic_questionnaire_expired;
                }
            } else {
                hideViewPaperLayout();
                leftImageViewRes = R.drawable.ic_questionnaire_unanswer;
            }

            setTitle(quesCard.getTitle(), leftImageViewRes);
            setTimeDesc(quesCard.getTimeDesc());
            // Checked in order: a report-enabled ANSWERED or EXPIRED card gets the report entry,
            // an UNANSWER card gets the paper entry, any other locked card gets the lock button,
            // and the rest hide it. An unlocked ANSWERED card with reports off reaches
            // hidePaperEntry.
            if (quesCard.isReportEnabled() && status != null && (status == QuestionnaireCard.AnswerStatus.EXPIRED || status == QuestionnaireCard.AnswerStatus.ANSWERED)) {
                if (quesCard.isLocked()) {
                    showLockedButton(quesCard.getLockMessage());
                } else {
                    showReportEntry(quesCard.getReportUrl());
                }
            } else if (status != null && status == QuestionnaireCard.AnswerStatus.UNANSWER) {
                if (quesCard.isLocked()) {
                    showLockedButton(quesCard.getLockMessage());
                } else {
                    showPaperEntry(quesCard.getPaperUrl(), quesCard.getPaperId());
                }
            } else if (quesCard.isLocked()){
                showLockedButton(quesCard.getLockMessage());
            } else {
                hidePaperEntry();
            }
        }
    }

    /**
     * Prefixes the title with a six-character placeholder and two spaces, then covers the
     * placeholder with the image span so the icon draws there; "Survey" becomes "[icon]  Survey"
     * with the span on indices 0 to 6.
     */
    private void setTitle(String title, int resId) {
        Drawable drawable;
        // The theme-aware getDrawable overload exists from API 21, so older versions use the
        // one-argument call; the other show methods repeat this split.
        if (Build.VERSION.SDK_INT >= 21) {
            drawable = mContext.getResources().getDrawable(resId, mContext.getTheme());
        } else {
            drawable = mContext.getResources().getDrawable(resId);
        }
        String iconPlaceHolder = "[icon]";
        int iconLength = iconPlaceHolder.length();
        SpannableString spannableString = new SpannableString(iconPlaceHolder + "  " + title);
        // The bounds come from Util.dpToPx of 40 and 17 and ignore the drawable's intrinsic size.
        drawable.setBounds(0, 0, Util.dpToPx(mContext, 40), Util.dpToPx(mContext, 17));
        CustomMyCourseCardImageSpan imageSpan = new CustomMyCourseCardImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE);
        spannableString.setSpan(imageSpan, 0, iconLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        titleTv.setText(spannableString);
    }

    private void setTimeDesc(String time) {
        timeDescTv.setText(time);
    }

    /**
     * Turns the entry button into a lock button whose click opens a dialog with this card's lock
     * message and one button that dismisses it.
     */
    private void showLockedButton(final String message) {
        entryPaperLayout.setVisibility(View.VISIBLE);
        entryPaperDesc.setText(mContext.getString(R.string.view_lock_content));
        Drawable drawable = null;
        if (Build.VERSION.SDK_INT >= 21) {
            drawable = mContext.getResources().getDrawable(R.drawable.drawable_questionnaire_lock_icon, mContext.getTheme());
        } else {
            drawable = mContext.getResources().getDrawable(R.drawable.drawable_questionnaire_lock_icon);
        }
        // setCompoundDrawables draws nothing for a drawable without bounds, so they are set here
        // to its minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        entryPaperDesc.setCompoundDrawables(drawable, null, null, null);
        entryPaperDesc.setCompoundDrawablePadding(Util.dpToPx(mContext, 6));
        entryPaperLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                DialogCommonView dialogCommonView = new DialogCommonView(mContext);
                builder.setView(dialogCommonView);
                // The dialog is created before the button listener so the listener can capture it
                // and dismiss it.
                final AlertDialog alertDialog = builder.create();
                dialogCommonView.setMessage(message);
                dialogCommonView.setPositiveButton(R.string.got_it, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                alertDialog.show();
            }
        });
    }

    private void showPaperEntry(final String url, final Long paperId) {
        entryPaperLayout.setVisibility(View.VISIBLE);
        entryPaperDesc.setText(mContext.getString(R.string.enter_paper_button));
        Drawable drawable = null;
        if (Build.VERSION.SDK_INT >= 21) {
            drawable = mContext.getResources().getDrawable(R.drawable.selector_enter_paper_fill_icon, mContext.getTheme());
        } else {
            drawable = mContext.getResources().getDrawable(R.drawable.selector_enter_paper_fill_icon);
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        entryPaperDesc.setCompoundDrawables(drawable, null, null, null);
        entryPaperDesc.setCompoundDrawablePadding(Util.dpToPx(mContext, 5));

        entryPaperLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // openUrl runs before onPaperEntered, so the scope sees the URL first.
                QuestionnaireInstance.getInstance().getScope().openUrl(mContext, url);
                // paperId is a boxed Long, so longValue throws NullPointerException for a card
                // without a paper id, after the URL has already been opened.
                QuestionnaireInstance.getInstance().onPaperEntered(paperId.longValue());
            }
        });
    }

    /**
     * Set up like the paper entry but with the report text and icon; its click only opens the
     * report URL.
     */
    private void showReportEntry(final String url) {
        entryPaperLayout.setVisibility(View.VISIBLE);
        entryPaperDesc.setText(mContext.getString(R.string.enter_report_button));
        Drawable drawable = null;
        if (Build.VERSION.SDK_INT >= 21) {
            drawable = mContext.getResources().getDrawable(R.drawable.selector_enter_paper_report_icon, mContext.getTheme());
        } else {
            drawable = mContext.getResources().getDrawable(R.drawable.selector_enter_paper_report_icon);
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        entryPaperDesc.setCompoundDrawables(drawable, null, null, null);
        entryPaperDesc.setCompoundDrawablePadding(Util.dpToPx(mContext, 5));

        entryPaperLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestionnaireInstance.getInstance().getScope().openUrl(mContext, url);
            }
        });
    }

    private void hidePaperEntry() {
        entryPaperLayout.setVisibility(View.GONE);
    }

    /**
     * Restores the saved text, icons and padding only if a locked card changed them earlier on
     * this holder, then makes a click open the paper URL.
     */
    private void showViewPaperLayout(final String url) {
        viewPaperLayout.setVisibility(View.VISIBLE);
        if (mViewPaperDefaultText != null) {
            viewPaperDesc.setText(mViewPaperDefaultText);
            viewPaperDesc.setCompoundDrawables(mViewPaperDefaultDrawables[0], mViewPaperDefaultDrawables[1], mViewPaperDefaultDrawables[2], mViewPaperDefaultDrawables[3]);
            viewPaperDesc.setCompoundDrawablePadding(mViewPaperDefaultPadding);
        }
        viewPaperLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestionnaireInstance.getInstance().getScope().openUrl(mContext, url);
            }
        });
    }

    private void showLockedViewPaperLayout(final String message) {
        viewPaperLayout.setVisibility(View.VISIBLE);
        // Saves only before the first overwrite, so a later locked card cannot record the lock
        // text as the default.
        if (mViewPaperDefaultText == null) {
            mViewPaperDefaultText = viewPaperDesc.getText();
            mViewPaperDefaultDrawables = viewPaperDesc.getCompoundDrawables();
            mViewPaperDefaultPadding = viewPaperDesc.getCompoundDrawablePadding();
        }
        viewPaperDesc.setText(mContext.getString(R.string.view_lock_content));
        Drawable drawable = null;
        if (Build.VERSION.SDK_INT >= 21) {
            drawable = mContext.getResources().getDrawable(R.drawable.ic_questionnaire_lock_gray, mContext.getTheme());
        } else {
            drawable = mContext.getResources().getDrawable(R.drawable.ic_questionnaire_lock_gray);
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        viewPaperDesc.setCompoundDrawables(drawable, null, null, null);
        viewPaperDesc.setCompoundDrawablePadding(Util.dpToPx(mContext, 5));
        viewPaperLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                DialogCommonView dialogCommonView = new DialogCommonView(mContext);
                builder.setView(dialogCommonView);
                final AlertDialog alertDialog = builder.create();
                dialogCommonView.setMessage(message);
                // Unlike showLockedButton, which uses R.string.got_it, this label is an inline
                // literal.
                dialogCommonView.setPositiveButton("知道了", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                alertDialog.show();
            }
        });
    }

    private void hideViewPaperLayout() {
        viewPaperLayout.setVisibility(View.GONE);
    }

    /**
     * Draws the title icon at an offset computed from the line's top and bottom and the title's
     * line count rather than at the baseline, and holds the drawable weakly so repeated draws
     * reuse it.
     */
    private class CustomMyCourseCardImageSpan extends ImageSpan {
        /**
         * Weak, so this cache alone never keeps the drawable alive; once cleared,
         * getCachedDrawable fetches it again.
         */
        private WeakReference<Drawable> cachedDrawable;
        public CustomMyCourseCardImageSpan(Drawable drawable, int verticalAlignment) {
            super(drawable, verticalAlignment);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end,
                         float x, int top, int y, int bottom, Paint paint) {
            Drawable drawable = getCachedDrawable();
            if (drawable != null) {
                canvas.save();

                // centre the icon against the first line of a possibly multi-line title
                int lineCount = titleTv.getLineCount();
                // getLineCount returns 0 before the text is laid out, and clamping to 1 keeps the
                // divisor below from being zero.
                lineCount = Math.max(lineCount, 1);
                // With top 0, bottom 60 and an icon 51 high, one line gives (60 - 51) / 2 = 4 by
                // integer division and three lines give 9 / 6 = 1.
                int transY = top + ((bottom - top) - drawable.getBounds().bottom) / (2 * lineCount);

                canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                        Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                // The drawable's bounds start at 0,0, so moving the origin places it at the span's
                // x and the computed top; restore undoes the move.
                canvas.translate(x, transY);
                drawable.draw(canvas);
                canvas.restore();
            } else {
                super.draw(canvas, text, start, end, x, top, y, bottom, paint);
            }
        }

        /**
         * Returns the weakly held drawable, fetching it from getDrawable and caching it again when
         * nothing is cached yet or the reference was cleared.
         */
        private Drawable getCachedDrawable() {
            WeakReference<Drawable> wr = cachedDrawable;
            Drawable d = null;

            if (wr != null)
                d = wr.get();

            if (d == null) {
                d = getDrawable();
                cachedDrawable = new WeakReference<Drawable>(d);
            }

            return d;
        }
    }
}
