/*
 * Shows one forum post: a header with name, role, time, vote and comment counts and tags, a title,
 * and the post body rendered in a WebView. Title and content are fixed at construction. initViews
 * binds the header views, shows or hides the title, and then refreshWebView builds the page.
 * buildHtmlPage either keeps a full document, cleaned to rich text with its head styles copied
 * back, or fills an asset template through HtmlBuilder. HtmlBuilder also rewrites images to
 * thumbnails wired to a viewImages click handler. The public setters change only header views and
 * never touch the WebView.
 */
package com.netease.edu.study.forum.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.edu.study.forum.ForumInstance;
import com.netease.edu.study.forum.R;
import com.netease.edu.study.forum.model.PostCardDto;
import com.netease.framework.log.NTLog;
import com.netease.framework.util.DensityUtils;
import com.netease.framework.util.FileUtils;
import com.netease.framework.util.NOSUtil;
import com.netease.framework.util.PlatformUtil;
import com.netease.framework.util.ResourcesUtils;
import com.netease.framework.util.Util;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.safety.Cleaner;
import org.jsoup.safety.Safelist;
import org.jsoup.select.Elements;

public class  ForumDetailWebView extends RelativeLayout {
    private WebView webView;

    private String title = "";
    private String content = "";

    private TextView forumNameView;
    private TextView roleView;
    private TextView timeView;
    private TextView voteNumView;
    private TextView commentNumView;
    private TextView voteView;
    private TextView commentView;

    private ImageView agreeTagView;
    private TextView titleView;
    private RelativeLayout containLayout;
    private Context context;

    private LinearLayout courseFromLayout;
    private TextView courseFromTitleView;

    /**
     * Title and content are stored before initViews runs, because it reads both.
     */
    public ForumDetailWebView(Context context, String title, String content) {
        super(context);
        this.title = title;
        this.content = content;
        this.context = context;
        initViews();
    }

    private void initViews() {
        inflate(context, R.layout.view_forumdetail_web, this);
        titleView = (TextView) findViewById(R.id.webview_title);
        containLayout = (RelativeLayout) this.findViewById(R.id.webview_containlayout);
        forumNameView = (TextView) findViewById(R.id.forum_detail_name);
        roleView = (TextView) findViewById(R.id.forum_detail_role);
        timeView = (TextView) findViewById(R.id.forum_detail_time);
        voteNumView = (TextView) findViewById(R.id.forum_detail_vote_num);
        commentNumView = (TextView) findViewById(R.id.forum_detail_comment_num);
        voteView = (TextView) findViewById(R.id.forum_detail_vote);
        commentView = (TextView) findViewById(R.id.forum_detail_comment);
        agreeTagView = (ImageView) findViewById(R.id.forum_detail_tag_agree);

        courseFromLayout = (LinearLayout) findViewById(R.id.from_course_title_layout);
        courseFromTitleView = (TextView) findViewById(R.id.forum_detail_from_course_title);

        updateTitle();
        refreshWebView();
    }

    /**
     * Removes and destroys any existing WebView before creating a new one, so at most one is
     * attached. Empty content leaves no WebView at all. The WebView comes from the forum config
     * and is made non-focusable. loadData receives the built page with the charset given in the
     * mime type.
     */
    private void refreshWebView() {
        if (webView != null && containLayout != null) {
            containLayout.removeView(webView);
            webView.destroy();
            webView = null;
        }
        if (!Util.isEmpty(content)) {
            webView = ForumInstance.getInstance().getConfig().createWebView(getContext());
            webView.setFocusable(false);
            webView.loadData(buildHtmlPage(content), "text/html; charset=UTF-8", null);
            webView.setVisibility(VISIBLE);
            containLayout.addView(webView);
        }
    }

    private void updateTitle() {
        // This only ever hides the title: a non-empty title relies on the layout's own visibility.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilds the page on configuration changes only below API 19.
        if (Build.VERSION.SDK_INT < 19) {
            refreshWebView();
        }
    }

    /**
     * 设置论坛版标题
     */
    public void setForumName(String bbsTitle) {
        forumNameView.setVisibility(View.VISIBLE);
        forumNameView.setText(bbsTitle);
    }

    /**
     * Prefixes the title with one image per tag, in the order lector, agree, solve. Each tag
     * appends the 8-char text "[icon]  ", and an ImageSpan covers its first 6 chars at offset
     * count*8. For example, lector and solve give spans 0-6 and 8-14, and the title starts at 16.
     * With no tags the title is set as plain text; a null dto leaves the title unchanged.
     */
    public void setTag(PostCardDto dto) {
        if(dto != null) {
            String spannableStr = "[icon]";
            String spannableLocation = "  ";
            int count = 0;
            SpannableStringBuilder spannableBuilder = new SpannableStringBuilder();
            if(dto.hasLectorTag()) {
                spannableBuilder.append(spannableStr + spannableLocation);
                Drawable drawable = getResources().getDrawable(R.drawable.ico_tag_lector);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                spannableBuilder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), count*(spannableStr.length() + spannableLocation.length())
                        , (count*(spannableStr.length() + spannableLocation.length()) + spannableStr.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                count++;
            }

            if(dto.isShowTagAggree()) {
                spannableBuilder.append(spannableStr + spannableLocation);
                Drawable drawable = getResources().getDrawable(R.drawable.ico_tag_agree_title);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                spannableBuilder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), count*(spannableStr.length() + spannableLocation.length())
                        , (count*(spannableStr.length() + spannableLocation.length()) + spannableStr.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                count++;
            }

            if(dto.isShowTagSolve()) {
                spannableBuilder.append(spannableStr + spannableLocation);
                Drawable drawable = getResources().getDrawable(R.drawable.ico_tag_solve_title);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                spannableBuilder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), count*(spannableStr.length() + spannableLocation.length())
                        , (count*(spannableStr.length() + spannableLocation.length()) + spannableStr.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                count++;
            }
            spannableBuilder.append(title);
            titleView.setText(spannableBuilder);
        }
    }

    /**
     * Role codes: 0 shows lecturer, 1 shows assistant, and 3 hides the role. Any other value, such
     * as 2, leaves the role view as it was.
     */
    public void setLectorOrAssias(int forumRole) {
        switch(forumRole) {
            case 0:
                setForumRole(ResourcesUtils.getString(R.string.forum_lecturer));
                break;
            case 1:
                setForumRole(ResourcesUtils.getString(R.string.forum_assistant));
                break;
            case 3:
                setForumRole("");
                break;
        }
    }

    /**
     * An empty or null role hides the view.
     */
    public void setForumRole(String role) {
        if(!TextUtils.isEmpty(role)) {
            roleView.setVisibility(View.VISIBLE);
            roleView.setText(role);
        }else {
            roleView.setVisibility(View.GONE);
        }
    }

    public void setForumTime(String time) {
        timeView.setVisibility(View.VISIBLE);
        timeView.setText(time);
    }

    public void setForumVote(String voteNum) {
        voteView.setVisibility(View.VISIBLE);
        voteNumView.setVisibility(View.VISIBLE);
        voteNumView.setText(voteNum);
    }

    /**
     * The label text changes only when isApplyForum is true; otherwise the layout's label stays.
     */
    public void setCommentInfo(String commentNum, boolean isApplyForum) {
        commentNumView.setVisibility(View.VISIBLE);
        commentView.setVisibility(View.VISIBLE);
        if (isApplyForum) {
            commentView.setText(R.string.forum_comment);
        }
        commentNumView.setText(commentNum);

    }

    public void setAgreeTagVisible(boolean isVisible) {
        if (isVisible) {
            agreeTagView.setVisibility(View.VISIBLE);
        } else {
            agreeTagView.setVisibility(View.GONE);
        }
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE.
     */
    public void setCourseFromLayoutVisible(int visibility) {
        courseFromLayout.setVisibility(visibility);
    }

    public void setCourseFromText(String courseName) {
        courseFromLayout.setVisibility(VISIBLE);
        courseFromTitleView.setText(ResourcesUtils.getFormattedString(R.string.forum_from_courseware_with_name, new Object[]{courseName}));
    }

    /**
     * @return the content with its style elements kept and its body limited to
     *         rich text markup if it already has a head element,
     *         otherwise the rich text template with the content as its body.
     */
    private String buildHtmlPage(String rawContent) {
        NTLog.debug("ForumDetailWebView", "buildHtmlPage + V=" + PlatformUtil.getAppVersionName(getContext()));
        String ss = rawContent.replace('"', '"');
        // Case-sensitive check for a literal "<head>" tag, so a head tag with attributes takes the
        // template path.
        if (ss.contains("<head>")) {
            NTLog.debug("ForumDetailWebView", "buildHtmlPage + V=" + PlatformUtil.getAppVersionName(getContext()));
            Document page = Jsoup.parse(ss);
            // The cleaned document keeps only the sanitized body, so style elements are copied
            // from the original head afterwards to keep the page's styling.
            Document richText = new Cleaner(Safelist.relaxed()).clean(page);
            for (Element style : page.head().getElementsByTag("style")) {
                richText.head().appendChild(style.clone());
            }
            return richText.outerHtml();
        } else {
            HtmlBuilder builder = new HtmlBuilder();
            return builder.buildPage(ss);
        }
    }

    /**
     * Reads forum_rich_text_template.html from assets when created; buildPage puts the processed
     * body in place of every ${body} placeholder.
     */
    public final class HtmlBuilder {

        private final String template = FileUtils.readAssetFile(getContext(),
                "forum_rich_text_template.html");

        private String buildPage(String rawContent) {
            String body = processBody(rawContent);
            return template.replace("${body}", body);
        }

        /**
         * Sanitizes with the relaxed safelist, then reworks each img. It adds class img, points
         * src at a thumbnail sized to the screen width, keeps the original url in originSrc, and
         * sets an onclick calling viewImages(this). Each image is wrapped in <mooc_br> markers.
         * The body tag becomes a div with a fixed id and class f-richEditorText.
         */
        private String processBody(String rawContent) {
            String result = "";
            String richText = Jsoup.clean(rawContent, Safelist.relaxed());
            Document doc = Jsoup.parse(richText);
            Elements images = doc.getElementsByTag("img");
            for (Element img : images) {
                img.addClass("img");
                String imgSrc = img.attr("src");
                String ss = NOSUtil.getThumbnailUrl(imgSrc, DensityUtils.getScreenWidth());
                img.attr("src", ss);
                img.attr("originSrc", imgSrc);
                img.attr("onclick", "viewImages(this)");
                img.attr("value", "viewImages");
                img.before("<mooc_br>");
                img.after("<mooc_br>");
            }
            Elements bodys = doc.getElementsByTag("body");
            if(bodys != null && bodys.get(0) != null){
                result = bodys.get(0).outerHtml();
                result = result.replace("<body>",
                        "<div id=\"zhongguodaxuemooctaolunquneirongid\" class=\"f-richEditorText\">")
                        .replace("</body>", "</div>");
                // Where two adjacent images' markers are serialized with " \n " between them, the
                // pair collapses to one <br>. Each remaining marker becomes its own <br>, so each
                // image gets a line break before and after it.
                result = result.replaceAll("<mooc_br></mooc_br> \n <mooc_br></mooc_br>","<br>");
                result = result.replaceAll("<mooc_br></mooc_br>","<br>");
            } else {
                result = richText;
            }
            return result;
        }

    }
}
