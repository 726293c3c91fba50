/*
 * A LoadingView that adds three extra states, each showing the default-page icon and a message in
 * place of the progress bar. setType handles the three private codes itself and passes every other
 * code to LoadingView. Each public method here selects one of those states.
 */
package com.netease.edu.study.forum.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.netease.edu.study.forum.R;
import com.netease.framework.ui.view.LoadingView;
import com.netease.framework.util.ResourcesUtils;

/**
 * 论坛定制LoadingView
 */
public class ForumLoadingView extends LoadingView {
    private final static int TYPE_THEME_DELETED = 0xf001;

    private final static int TYPE_REPLY_DELETED = 0xf002;

    private final static int TYPE_COMMENT_DELETED = 0xf003;

    /**
     * The three texts are resolved once, when the instance is created.
     */
    private String themeDeletedText = ResourcesUtils.getString(R.string.forum_theme_not_exit_or_deleted);

    private String replyDeletedText = ResourcesUtils.getString(R.string.forum_reply_not_exit_or_deleted);

    private String commentDeletedText = ResourcesUtils.getString(R.string.forum_comment_not_exit_or_deleted);

    public ForumLoadingView(Context context) {
        super(context);
    }

    public ForumLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ForumLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void setType(int type) {

        // All three cases run the same steps and differ only in the message. loadingIcon,
        // loadingText and progressBar are inherited fields, and the view itself is made visible.
        switch (type) {
            case TYPE_THEME_DELETED:
                loadingIcon.setImageResource(R.drawable.default_page_normal);
                loadingIcon.setVisibility(VISIBLE);
                loadingText.setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);
                loadingText.setText(themeDeletedText);
                setVisibility(VISIBLE);
                break;
            case TYPE_REPLY_DELETED:
                loadingIcon.setImageResource(R.drawable.default_page_normal);
                loadingIcon.setVisibility(VISIBLE);
                loadingText.setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);
                loadingText.setText(replyDeletedText);
                setVisibility(VISIBLE);
                break;
            case TYPE_COMMENT_DELETED:
                loadingIcon.setImageResource(R.drawable.default_page_normal);
                loadingIcon.setVisibility(VISIBLE);
                loadingText.setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);
                loadingText.setText(commentDeletedText);
                setVisibility(VISIBLE);
                break;
            default:
                // Every other code keeps LoadingView's own handling.
                super.setType(type);
        }
    }

    public void showThemeDeleted() {
        setType(TYPE_THEME_DELETED);
    }

    /**
     * Despite its name, this shows the reply-deleted message, with the progress bar hidden.
     */
    public void hideAnimation() {
        setType(TYPE_REPLY_DELETED);
    }

    /**
     * Shows the comment-deleted message, with the progress bar hidden.
     */
    public void showAnimation() {
        setType(TYPE_COMMENT_DELETED);

    }
}
