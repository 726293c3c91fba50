/*
 * Displays one forum comment inside its host ActivityCommentDetail, which supplies the
 * CommentDetailLogic used to load and cache the data. A GetCommentDetailResult passed to
 * showComment builds a ForumDetailWebView for the comment. When a reply exists, it also builds a
 * tip view above the comment, and tapping it opens ActivityReplyDetail for that reply. The web
 * view is built once per view lifetime and stays until onDestroyView clears it, so later
 * showComment calls do nothing and only updateVote changes the vote text. refreshComment chooses
 * between a cached result and a fresh load.
 */
package com.netease.edu.study.forum.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.edu.study.forum.ForumUtil;
import com.netease.edu.study.forum.R;
import com.netease.edu.study.forum.activity.ActivityCommentDetail;
import com.netease.edu.study.forum.activity.ActivityReplyDetail;
import com.netease.edu.study.forum.logic.CommentDetailLogic;
import com.netease.edu.study.forum.request.result.GetCommentDetailResult;
import com.netease.edu.study.forum.widget.ForumDetailWebView;
import com.netease.edu.study.forum.widget.ForumLoadingView;
import com.netease.framework.fragment.FragmentBase;
import com.netease.framework.ui.view.LoadingView;
import com.netease.framework.util.ResourcesUtils;

import java.util.ArrayList;

public class FragmentCommentDetail extends FragmentBase implements View.OnClickListener,
        LoadingView.OnLoadingListener {

    /**
     * Holds the tip view, when present, followed by the comment web view; null after
     * onDestroyView.
     */
    private LinearLayout commentContainer;

    /**
     * Null means no comment has been shown for the current view; showComment uses this as its
     * build-once guard.
     */
    private ForumDetailWebView webView;

    private View tipView;

    private CommentDetailLogic logic;

    private ForumLoadingView loadingView;

    /**
     * Id of the reply linked from the tip view; stays 0 until a result with a reply is shown, and
     * onClick ignores values not above 0.
     */
    private long replyId;

    public static FragmentCommentDetail newInstance() {
        return new FragmentCommentDetail();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Logic is taken from the host only when it is an ActivityCommentDetail; otherwise it
        // stays null and refreshComment retries the lookup.
        if (getActivity() instanceof ActivityCommentDetail) {
            logic = ((ActivityCommentDetail) getActivity()).getLogic();
        }
        // Kept in the inherited field so showComment can inflate the tip view after onCreateView
        // has returned.
        layoutInflater = inflater;
        View rootView = inflater.inflate(R.layout.fragment_commentdetail, null);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        loadingView = (ForumLoadingView) rootView.findViewById(R.id.loading_view);
        loadingView.setOnLoadingListener(this);
        commentContainer = (LinearLayout) rootView.findViewById(R.id.comment_container);
    }

    @Override
    public void onDestroyView() {
        // Views are dropped so a recreated view starts empty and the next showComment builds a new
        // web view.
        if (commentContainer != null) {
            commentContainer.removeAllViews();
            commentContainer = null;
        }
        webView = null;
        super.onDestroyView();
    }

    public void showComment(GetCommentDetailResult result) {
        if (webView == null) {
            webView = new ForumDetailWebView(getActivity(), "", result.getComment().getContent());
            webView.setLectorOrAssias(result.getComment().getLectorOrAssistFlag());
            // Labels are picked in order: anonymous hides the real name and role, then lecturer,
            // then assistant, and any other replier shows the real name with an empty role.
            if (result.getComment().isAnonymous()) {
                webView.setForumName(ResourcesUtils.getString(R.string.forum_anonymous));
                webView.setForumRole("");
            } else if (result.getComment().isLector()) {
                webView.setForumName(result.getComment().getReplyerRealName());
                webView.setForumRole(ResourcesUtils.getString(R.string.forum_lecturer));
            }else if(result.getComment().isAssistant()){
                webView.setForumName(result.getComment().getReplyerRealName());
                webView.setForumRole(ResourcesUtils.getString(R.string.forum_assistant));
            }else{
                webView.setForumName(result.getComment().getReplyerRealName());
                webView.setForumRole("");
            }
            webView.setForumTime(ForumUtil.formatTime(result.getComment().getCommentTime()));
            webView.setForumVote("" + ForumUtil.formatCount(result.getComment().getCountVote()));
            webView.setAgreeTagVisible(result.isTagAgree());

            // Tells the host whether a reply exists; with a reply, the host's setCannotPullToNext
            // receives true.
            notifyReplyState(result.getReply() != null);
            if (result.getReply() != null) {
                tipView = layoutInflater.inflate(R.layout.view_forum_detail_tip_view, null);
                TextView textView = (TextView) tipView.findViewById(R.id.return_tip_text);
                textView.setText(R.string.forum_jump_to_comment_reply);
                replyId = result.getReply().getId();
                tipView.setOnClickListener(this);
            }

            if (commentContainer != null) {
                // Cleared first so the container ends up with only the tip view, when present,
                // followed by the web view.
                if (commentContainer.getChildCount() > 0) {
                    commentContainer.removeAllViews();
                }
                if (tipView != null) {
                    commentContainer.addView(tipView);
                }
                commentContainer.addView(webView);
            }

            if (loadingView != null) {
                loadingView.hideLoading();
            }
        }
    }

    private void notifyReplyState(boolean has) {
        if (getActivity() instanceof ActivityCommentDetail) {
            ((ActivityCommentDetail) getActivity()).setCannotPullToNext(has);
        }
    }

    /**
     * Refreshes only the displayed count text; before showComment has built the web view this does
     * nothing.
     */
    public void updateVote(int voteCount) {
        if (webView != null) {
            webView.setForumVote("" + ForumUtil.formatCount(voteCount));
        }
    }

    /**
     * voteCount is handed to the logic's cache lookup; when logic is missing, this call only
     * fetches it from the host and loads nothing, so a second call is needed to refresh.
     */
    public void refreshComment(int voteCount) {
        if (logic == null) {
            if (getActivity() instanceof ActivityCommentDetail) {
                logic = ((ActivityCommentDetail) getActivity()).getLogic();
            }
        } else {
            // A null cached result means a load is needed, started through the loading view when
            // it exists, otherwise directly on the logic.
            GetCommentDetailResult commentDetailResult = logic.getCachedResult(voteCount);
            if (commentDetailResult == null) {
                if (loadingView != null) {
                    loadingView.reload();
                } else {
                    logic.loadCommentDetail();
                }
            } else {
                // With a cached comment, the host's like state is updated first; showComment then
                // builds the view only if none is held yet.
                if (getActivity() instanceof ActivityCommentDetail
                        && commentDetailResult.getComment() != null) {
                    ((ActivityCommentDetail) getActivity()).setLikeState(
                            commentDetailResult.getComment().getHasVoteUp(),
                            commentDetailResult.getComment().getCountVote());
                    showComment(commentDetailResult);
                }
            }
        }
    }

    public void showLoading() {
        if (loadingView != null) {
            loadingView.showError();
        }
    }

    public void dismissLoading() {
        if (loadingView != null) {
            loadingView.showAnimation();
        }
    }

    @Override
    public void onReload() {
        logic.loadCommentDetail();
    }

    @Override
    public void onClick(View v) {
        // Acts only on the jump layout and only after a reply id above 0 was stored; the reply
        // detail screen gets a one-item list holding that reply id, 0L, and the current comment id
        // from the logic.
        if (v.getId() == R.id.forum_jump_layout && replyId > 0) {
            ArrayList<Long> idList = new ArrayList<Long>();
            idList.add(replyId);
            ActivityReplyDetail.start(getActivity(), idList, 0L, logic.getCurrentCommentId());
        }
    }
}
