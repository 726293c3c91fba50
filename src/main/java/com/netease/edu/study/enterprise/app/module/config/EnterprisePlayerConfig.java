/*
 * Adapts the player module to the enterprise app. Network listeners and account data are forwarded
 * to ModuleFactory and ServiceFactory. Enrolment goes to the course detail module, and its
 * callbacks come back through one relay object to the player's listener, held weakly. Downloaded
 * videos are looked up through the course download manager. Video and PDF watermarks are built
 * from server config, switch flags and the logged-in account's id number and staff name.
 */
package com.netease.edu.study.enterprise.app.module.config;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Pair;

import com.netease.edu.model.course.ConfidentialDataDto;
import com.netease.edu.model.member.AccountData;
import com.netease.edu.study.coursedetail.module.ICourseDetailModule;
import com.netease.edu.study.enterprise.app.module.ModuleFactory;
import com.netease.edu.study.enterprise.app.module.ServiceFactory;
import com.netease.edu.study.enterprise.config.ServerConfig;
import com.netease.edu.study.enterprise.config.SwitchConfig;
import com.netease.edu.study.pdf.PDFWatermarkConfig;
import com.netease.edu.study.player.DefaultPlayerModuleConfigImpl;
import com.netease.edu.study.player.moduleconfig.IPlayerConfig;
import com.netease.edu.study.player.ui.watermark.WatermarkConfig;
import com.netease.framework.network.NetworkHelper;

import java.lang.ref.WeakReference;

/**
 * 视频播放模块配置
 */
public class EnterprisePlayerConfig extends DefaultPlayerModuleConfigImpl {

    @Override
    public boolean canShare() {
        // Sharing is turned off in the player.
        return false;
    }

    @Override
    public void addNetworkChangeListener(NetworkHelper.NetworkChangeListener networkChangeListener) {
        ModuleFactory.getInstance().getAppModule().addNetworkChangeListener(networkChangeListener);
    }

    @Override
    public void removeNetworkChangeListener(NetworkHelper.NetworkChangeListener networkChangeListener) {
        ModuleFactory.getInstance().getAppModule().removeNetworkChangeListener(networkChangeListener);

    }

    @Override
    public AccountData getLoginAccountData() {
        return ServiceFactory.getInstance().getAccountService().getLoginAccountData();
    }

    /**
     * Replaced on every enrollTerm call, so only the latest listener receives callbacks; a cleared
     * reference drops them.
     */
    private WeakReference<IPlayerConfig.OnEnrollCourseListener> mConfigListenerRef;

    /**
     * One relay instance serves every enrolment; each callback forwards the same-named call to the
     * current listener, if any.
     */
    private ICourseDetailModule.OnEnrollCourseListener mCourseDetailListener = new ICourseDetailModule.OnEnrollCourseListener() {
        @Override
        public void onEnrollRetry(int errorCode) {
            if(mConfigListenerRef != null && mConfigListenerRef.get() != null) {
                mConfigListenerRef.get().onEnrollRetry(errorCode);
            }
        }

        @Override
        public void onEnrollComplete() {
            if(mConfigListenerRef != null && mConfigListenerRef.get() != null) {
                mConfigListenerRef.get().onEnrollComplete();
            }
        }

        @Override
        public void onEnrollCancel() {
            if(mConfigListenerRef != null && mConfigListenerRef.get() != null) {
                mConfigListenerRef.get().onEnrollCancel();
            }
        }

        @Override
        public void onEnrollFailure(int errorCode) {
            if(mConfigListenerRef != null && mConfigListenerRef.get() != null) {
                mConfigListenerRef.get().onEnrollFailure(errorCode);
            }
        }

        @Override
        public void onEnrollSuccess() {
            if(mConfigListenerRef != null && mConfigListenerRef.get() != null) {
                mConfigListenerRef.get().onEnrollSuccess();
            }
        }
    };



    @Override
    public void enrollTerm(long termId, IPlayerConfig.OnEnrollCourseListener listener) {
        // The listener is stored before enrollCourse runs, so even a callback fired during that
        // call reaches it.
        mConfigListenerRef = new WeakReference<IPlayerConfig.OnEnrollCourseListener>(listener);
        ModuleFactory.getInstance().getCourseDetailModule().enrollCourse(termId, mCourseDetailListener);
    }

    @Override
    public void cancelEnrollTerm() {

    }

    @Override
    public boolean isUseVodService() {
        return true;
    }

    @Override
    public Pair<String, ConfidentialDataDto> findDownloadedVideo(int courseType, long courseId, long resourceId,
                                                                 int quality) {
        // Looks up downloaded data by video quality; the next method looks it up by term id
        // instead.
        return ModuleFactory.getInstance().getCourseDownloadModule().getManager().getConfidentialData(
                courseType, courseId, resourceId, quality);
    }


    @Override
    public Pair<String, ConfidentialDataDto> findDownloadedVideoWithTermId(int courseType, long courseId, long resourceId, int termId) {
        return ModuleFactory.getInstance().getCourseDownloadModule().getManager().getConfidentialDataOf(
                courseType, courseId, resourceId, termId);
    }



    /** 帖子详情页 */
    @Override
    public Fragment newFragmentPostDetailInstance(long unitId) {
        return ModuleFactory.getInstance().getForumModule().getPostDetailFragment(unitId);
    }

    @Override
    public WatermarkConfig getWatermarkConfig() {
        // Server config may be null, for example before it has loaded; the check below covers
        // that.
        ServerConfig.ConfigData configData = ServerConfig.getInstance().getConfig();
        WatermarkConfig config;
        // The server's watermark config is used only when the switch type is 1 and the server
        // supplied one; otherwise a new WatermarkConfig with its own defaults is used.
        if (SwitchConfig.getType() == 1 &&  configData != null && configData.getWaterMarkConfig() != null) {
            config = configData.getWaterMarkConfig();
            // When the server config is used, the watermark is forced on.
            config.setEnableWatermark(true);
        } else {
            config = new WatermarkConfig();
        }

        // 获取用水印内容
        // 编号 _ 姓名
        String waterMarkContent = getWatermarkContent();
        // Content is set in both branches, so even the default config carries the account's text.
        config.setWaterMarkContent(waterMarkContent);
        return config;
    }

    @Override
    public PDFWatermarkConfig getPDFWatermarkConfig() {
        PDFWatermarkConfig config = new PDFWatermarkConfig();
        // The PDF watermark is controlled by the switch status, not the switch type used for
        // video: on only when the status is 1.
        if (SwitchConfig.getStatus() == 1) {
            config.setEnableWaterMaker(true);
        } else {
            config.setEnableWaterMaker(false);
        }
        config.setContent(getPdfWatermarkContent());
        return config;
    }

    /**
     * Builds the video watermark as id_name, with the id cut to 14 characters when it has 15 or
     * more. For example, an 18-character id becomes its first 14 characters, then "_" and the
     * staff name. Returns "" when the factory, service or account is missing.
     */
    private String getWatermarkContent() {
        String watermarkContent = "";
        if (ServiceFactory.getInstance() == null
                || ServiceFactory.getInstance().getAccountService() == null
                || ServiceFactory.getInstance().getAccountService().getLoginAccountData() == null) {
            return watermarkContent;
        }
        AccountData accountData = ServiceFactory.getInstance().getAccountService().getLoginAccountData();
        if (accountData == null) {
            return watermarkContent;
        }

        // A null or empty id number becomes "", so the length check below is safe.
        String idNumber = "";
        if (!TextUtils.isEmpty(accountData.getIdNumber())) {
            idNumber = accountData.getIdNumber();
        }
        if (idNumber.length() >= 15) {
            idNumber = idNumber.substring(0, 14);
        }
        // With no id number, the staff name is returned alone, and may be null.
        if (TextUtils.isEmpty(idNumber)) {
            return accountData.getStaffName();
        }
        watermarkContent = idNumber + "_" + accountData.getStaffName();
        return watermarkContent;
    }

    /**
     * Builds the PDF watermark. An id longer than 10 characters keeps 10 plus "...", and a name
     * longer than 5 keeps 5 plus "...". For example, id "12345678901234" and name "abcdefg" give
     * "1234567890..._abcde...".
     */
    private String getPdfWatermarkContent() {
        String watermarkContent = "";
        AccountData accountData = ServiceFactory.getInstance().getAccountService().getLoginAccountData();
        if (accountData == null) {
            return watermarkContent;
        }

        String idNumber = "";
        if (!TextUtils.isEmpty(accountData.getIdNumber())) {
            idNumber = accountData.getIdNumber();
        }
        if (idNumber.length() > 10) {
            idNumber = idNumber.substring(0, 10) + "...";
        }

        String userName = "";
        if (!TextUtils.isEmpty(accountData.getStaffName())) {
            userName = accountData.getStaffName();
        }
        if (userName.length() > 5) {
            userName = userName.substring(0, 5) + "...";
        }
        if (TextUtils.isEmpty(idNumber)) {
            // With no id number, the full staff name is returned, not the shortened userName.
            return accountData.getStaffName();
        }
        watermarkContent = idNumber + "_" + userName;
        return watermarkContent;
    }
}
