/*
 * Opens questionnaire links in the in-app browser and reports how long a user stays on
 * questionnaire pages. After registerWebViewObserver hooks webViewObserver into the browser
 * module, each finished page whose URL yields a positive term id starts a timer and sends
 * user_learn_start. Closing a page after such a start sends user_learn_end with start and end
 * times. startTime and termId are shared state between these two callbacks.
 */
package com.netease.edu.study.enterprise.app.module.config;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.netease.edu.study.browser.core.webview.IHybridWebView;
import com.netease.edu.study.browser.module.IBrowserModule;
import com.netease.edu.study.browser.module.launch.LaunchData;
import com.netease.edu.study.coursedetail.statistics.CourseDetailStatistics;
import com.netease.edu.study.enterprise.app.module.ModuleFactory;
import com.netease.edu.study.enterprise.app.module.dependency.DependencyUtil;
import com.netease.edu.study.questionnaire.module.scope.IQuestionnaireScope;
import com.netease.edu.study.questionnaire.module.scope.config.IQuestionnaireConfig;
import com.netease.framework.log.NTLog;
import com.netease.framework.util.DataTypeCastUtils;
import com.netease.framework.util.UrlUtil;
import com.netease.framework.util.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EnterpriseQuestionnaireScopeImpl implements IQuestionnaireScope {

    private IQuestionnaireConfig questionnaireConfig = new EnterpriseQuestionnaireConfigImpl();
    /**
     * Starts at -1 and is set back to 0 after an end event, so a close is only reported while this
     * holds a timestamp from a start.
     */
    private long startTime = -1;
    private long termId = -1;

    /**
     * Not part of the scope interface; without this call no learn events are sent.
     */
    public void registerWebViewObserver() {
        ModuleFactory.getInstance().getBrowserModule().addWebViewObserver(webViewObserver);
    }

    @Override
    public void openUrl(Context context, String url) {

        LaunchData data = new LaunchData();
        // The target URL goes through the token redirect builder before launch.
        data.setUrl(DependencyUtil.buildMobTokenRedirectUrl(url));
        ModuleFactory.getInstance().getBrowserModule().launch(context, data);
    }

    private IBrowserModule.IWebViewObserver webViewObserver = new IBrowserModule.IWebViewObserver() {

        @Override
        public void onPageStarted(IHybridWebView webview, String url) {
        }

        @Override
        public void onPageFinished(IHybridWebView webview, String url) {
            NTLog.log("EnterpriseQuestionnaireScopeImpl", "WEB ONRESUME URL = " + url);

            // Overwritten on every finished page, not only on questionnaire pages.
            termId = parseTermId(url);
            if (termId > 0) {
                startTime = System.currentTimeMillis();
                Map<String, String> map = new HashMap<String, String>();
                addTermParams(map, url);
                CourseDetailStatistics.getInstance().sendStatistics(0, "0", "user_learn_start", map);
            }
        }

        @Override
        public void onPageClosed(IHybridWebView webview, String url) {
            NTLog.log("EnterpriseQuestionnaireScopeImpl", "WEB ONPAUSE URL = " + url);

            if (startTime > 0) {
                Map<String, String> map = new HashMap<String, String>();
                addLearnTimeParams(map, url);
                CourseDetailStatistics.getInstance().sendStatistics(0, "0", "user_learn_end", map);

                // Resetting both here means a second close without a new start sends nothing.
                startTime = 0;
                termId = 0;
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(Context context, String ntesRule, String title, String content, int id, int type) {
            return false;
        }

    };

    private void addLearnTimeParams(Map<String, String> map, String url) {
        map.put("startTime", "" + startTime);
        map.put("endTime", "" + System.currentTimeMillis());
        addTermParams(map, url);
    }

    private void addTermParams(Map<String, String> map, String url) {
        // Every event carries the fixed learnType and the termId field; nothing is read from the
        // url argument.
        map.put("learnType", "105");
        map.put("termId", "" + termId);
    }

    // The term id is the path segment just before the "questionnaire-" segment
    private long parseTermId(String url) {
        // Empty or null input gives 0 without parsing.
        if (TextUtils.isEmpty(url)) {
            return 0;
        }

        Uri uri = null;
        // Links wrapped in the app's redirect URL carry the real target in their url query
        // parameter, which is decoded as UTF-8 before parsing.
        if (url.startsWith(ModuleFactory.getInstance().getAppModule().getRedirectUrl())) {
            uri = Uri.parse(Util.urlDecode(UrlUtil.getParam(url, "url"), "utf-8"));
        } else {
            uri = Uri.parse(url);
        }
        String termId = null;

        List<String> list = uri.getPathSegments();
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                // Later matches overwrite earlier ones, so the segment before the last
                // questionnaire- segment wins. For the path /x/123/questionnaire-9 the segments
                // are x, 123 and questionnaire-9, and the result is 123. A match in the first
                // segment is skipped because nothing comes before it.
                termId = list.get(i).startsWith("questionnaire-") && i > 0 ? list.get(i - 1) : termId;
            }
        }
        return DataTypeCastUtils.toLong(termId);
    }

}
