/*
 * Defines what the browser module asks of its host: configuration, login and payment helpers, URL
 * interception and redirect checks, questionnaire status updates, image picking, sharing, and
 * launching other screens and players. Within this module, UrlOverrideUtil reaches the
 * implementation through BrowserInstance.getInstance().getScope() and calls isRedirectUrl on it
 * for the current history entry. The nested classes only carry arguments: LearnCenterLaunchData
 * for launchLearnCenter and CourseLaunchData for launchCourseDetail. The nested listener interface
 * is the callback type for pickImage.
 */
package com.netease.edu.study.browser.scope;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.webkit.WebView;

import com.netease.edu.study.browser.core.config.listener.OnUrlOverrideListener;
import com.netease.edu.study.browser.core.share.ShareInfo;
import com.netease.edu.study.browser.module.IBrowserConfig;
import com.netease.framework.scope.IScope;
import com.netease.framework.util.NoProguard;

public interface IBrowserScope extends IScope, NoProguard
{
    // 获得配置
    IBrowserConfig getConfig();

    // 获得登录获取器
    ILoginScope getLoginScope();

    // 获得支付获取器
    IPayScope getPayScope();

    /**
     * 处理URL拦截
     * @param context
     * @param url
     * @return 是否处理url
     */
    boolean handleScheme( Context context, String url, WebView webView );

    /**
     * 执行URL拦截操作，跳转到Browser页面
     * @param context
     * @param url
     */
    @Deprecated
    void performUrlIntercept( Context context, String url );

    /**
     * 执行URL拦截操作，跳转到Browser页面
     * @param context
     * @param url
     * @param forceNewActivity 是否强制打开新页面
     */
    @Deprecated
    void performUrlIntercept( Context context, String url, boolean forceNewActivity );

    /**
     * 述该url是否是截取来重定向的URL，或者本身为支付链接
     * @param url           {@android.webkit.WebView#getOriginalUrl()}
     */
    boolean isRedirectUrl(String url);

    /**
     * 返回重定向的url
     * @param originUrl
     * @return  origin_url已被base64编码
     */
    String redirectUrlWithMobTokenBase64(String originUrl);

    /**
     * 更新课程（同购买）问卷调查：note——完成一个就调用一次，独立的问卷填完后，不需要调用这个
     */
    void updateCourseQuestionnaireOnFinished();

    /**
     * 更新独立问卷调查n的完成状态
     */
    void updateIndependentQuestionnaireOnFinished();

    /**
     * 修改用户image
     * @param context
     * @param size
     * @param onPickImageListener
     */
    void pickImage(Context context, long size, OnPickImageListener onPickImageListener);

    /**
     * 发送分享
     * @param fragmentManager
     * @param shareInfo
     */
    void share(FragmentManager fragmentManager, final ShareInfo shareInfo);

    String redirectUrlWithMobTokenOrigin(String originUrl);

    void launchCourseDetail(Context context, CourseLaunchData launchData);

    void launchLearnCenter(Context context,LearnCenterLaunchData launchData);

    void launchLiveRoom( Context context , long id );

    void launchNimChat( Context context , String accid,String username,String memberId );

    void launchPlayer( Context context , String url,String title );

    Fragment getPlayerFragment(String url,String title);

    OnUrlOverrideListener getOnUrlOverrideListener();

    /**
     * Holds only the tab to open. It can be set from outside, but this class exposes no getter for
     * it.
     */
    public class LearnCenterLaunchData{
        public enum LaunchTab{
            myCourse,microSpec
        }
        private LaunchTab launchTab;
        public void setLaunchTab(LaunchTab launchTab){
            this.launchTab = launchTab;
        }
    }

    /**
     * Holds the arguments for launchCourseDetail. Until they are set, both ids stay 0 and the
     * course type stays null.
     */
    public class CourseLaunchData{
        public enum CourseType{
            ykt,yoc,general
        }
        private long courseId;

        private long subjectId;

        private CourseType courseType;



        public long getCourseId() {
            return courseId;
        }

        public void setCourseId(long courseId) {
            this.courseId = courseId;
        }

        public long getSubjectId(){
            return this.subjectId;
        }

        public void setSubjectId(long subjectId){
            this.subjectId = subjectId;
        }

        public void setCourseType(CourseType courseType){
            this.courseType = courseType;
        }

    }

    /**
     * Callback type taken by pickImage; it declares no methods here.
     */
    public interface OnPickImageListener{

    }

}
