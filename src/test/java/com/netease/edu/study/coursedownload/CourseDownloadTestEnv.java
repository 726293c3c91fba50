/*
 * Builds the shared environment for the download tests: a stub backend serving files from
 * root/data, network and site settings pointing at it, a database on a greenDAO helper, a download
 * service created in the test process and bound through a forwarding binder, and a course download
 * manager reset to an empty state. Tests construct it in setUp, put backend responses in place
 * with serve before starting downloads, poll with await, and call close in tearDown to unbind,
 * destroy the service, stop the server and close the database. buildItem creates the items the
 * tests download or store.
 */
package com.netease.edu.study.coursedownload;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Pair;

import com.netease.edu.filedownload.DefaultGlobalConfig;
import com.netease.edu.filedownload.FileDownloadClient;
import com.netease.edu.filedownload.internal.FileDownloadInstance;
import com.netease.edu.filedownload.internal.i.IFileDownloadIPCCallback;
import com.netease.edu.filedownload.internal.i.IFileDownloadIPCService;
import com.netease.edu.filedownload.internal.message.MsgSnapshot;
import com.netease.edu.filedownload.internal.service.FileDownloadService;
import com.netease.edu.filedownload.internal.service.TaskIntoServiceConfig;
import com.netease.edu.filedownload.model.internal.FileInfoSnapshot;
import com.netease.edu.model.course.CourseDownloadItem;
import com.netease.edu.player.resources.service.OnDemandClient;
import com.netease.edu.study.INetConfigurations;
import com.netease.edu.study.NetWorkConfigInstance;
import com.netease.edu.study.base.IRequestErrorHandler;
import com.netease.edu.study.coursedownload.moduleconfig.ICourseDownloadConfig;
import com.netease.edu.study.database.DatabaseInstance;
import com.netease.edu.study.database.DatabaseModuleImpl;
import com.netease.edu.study.database.IDatabaseConfig;
import com.netease.edu.study.database.greendao.DaoMaster;
import com.netease.edu.study.database.greendao.DaoSession;
import com.netease.edu.study.database.model.CourseDownloadItemImpl;
import com.netease.edu.study.database.model.StudyGreenDaoHelper;
import com.netease.framework.app.ConfigurationInstance;
import com.netease.framework.app.IConfigurations;
import com.netease.framework.network.NetworkHelper;
import com.netease.framework.util.StudyImageLoaderUtil;
import com.netease.skinswitch.SkinManager;
import com.netease.skinswitch.SkinManagerConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import stubserver.BackendServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 下载模块测试的环境：后端替身、数据库、下载服务（以 binder 绑定）与模块配置
 */
public class CourseDownloadTestEnv {

    public final File root;
    /**
     * Directory that both the database config and TestConfig hand out as the download location.
     */
    public final File downloadDir;
    public final BackendServer server;
    /**
     * Manager from the download module, emptied and with wifi-only switched off before the
     * constructor returns.
     */
    public final ICourseDownloadManager manager;
    private final StudyGreenDaoHelper helper;
    /**
     * Controller of the service created here; close destroys it after telling bound connections
     * they are gone.
     */
    private final ServiceController<FileDownloadService> service;

    public CourseDownloadTestEnv(File root) throws Exception {
        this.root = root;
        downloadDir = new File(root, "download");
        downloadDir.mkdirs();
        // The backend serves the root/data directory, which is where serve writes its files.
        server = new BackendServer(new File(root, "data"));
        server.start();
        // Requests carry the fixed token pair u1/tok-1 under the key mobToken and go to the stub
        // server's base URL.
        NetWorkConfigInstance.getInstance().setConfigurations(new INetConfigurations() {
            public Pair<String, String> getTokenPair() {
                return new Pair<String, String>("u1", "tok-1");
            }

            public IRequestErrorHandler getRequestErrorHandler() {
                return null;
            }

            public String getServerAddress() {
                return server.getBaseUrl();
            }

            public String getProductName() {
                return "study_test";
            }

            public String getLanguage() {
                return "zh";
            }

            public String getTokenKey() {
                return "mobToken";
            }
        });
        IConfigurations site = new IConfigurations() {
            public String getMainSiteHost() {
                return "127.0.0.1:" + server.getPort();
            }

            public String getMainSiteDomain() {
                return "127.0.0.1";
            }
        };
        ConfigurationInstance.getInstance().setConfigurations(site);
        OnDemandClient.getInstance().init(site);
        Application app = RuntimeEnvironment.getApplication();
        SkinManager.getInstance().init(app, new SkinManagerConfig(app.getFilesDir() + File.separator + "skin",
                "blueskin.zip", "blueskin", Locale.CHINESE), true);
        StudyImageLoaderUtil.getInstance().init(false);
        helper = new StudyGreenDaoHelper(app, "netease_cloud_study.db", null);
        final DaoMaster master = new DaoMaster(helper.getWritableDatabase());
        // Each getDaoSeesion call opens a new session on the one DaoMaster; the download path
        // ignores both arguments and always returns downloadDir with a trailing slash.
        new DatabaseModuleImpl(new IDatabaseConfig() {
            public DaoSession getDaoSeesion() {
                return master.newSession();
            }

            public String getTokenDes3EntryptKey() {
                return "";
            }

            public String getAbsoluteDownloadPath(String staticName, int moduleType) {
                return downloadDir.getPath() + "/";
            }
        });
        FileDownloadClient.init(app, new DefaultGlobalConfig());
        // The service is only created, not bound; the next call makes any bindService with this
        // intent receive an OtherProcessBinder wrapping the service's own binder.
        service = Robolectric.buildService(FileDownloadService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, FileDownloadService.class),
                new ComponentName(app, FileDownloadService.class),
                new OtherProcessBinder(IFileDownloadIPCService.Stub.asInterface(service.get().onBind(new Intent()))));
        manager = new CourseDownloadModuleImpl(new TestConfig(), null, null).getManager();
        // 单例管理器在各测试间保留条目：从空开始
        manager.clearAllData();
        // Wifi-only is switched off so downloads proceed on whatever network is active; the
        // wifi-only tests turn it back on.
        manager.setDownloadOnWifi(false);
    }

    public void close() {
        Application app = RuntimeEnvironment.getApplication();
        // Every connection bound during the test is told of the disconnect before the service is
        // destroyed.
        for (ServiceConnection connection : shadowOf(app).getBoundServiceConnections()) {
            connection.onServiceDisconnected(null);
        }
        service.destroy();
        server.stop();
        helper.close();
        // The helper closed above is also removed from the database singleton, so the next
        // environment starts without it.
        DatabaseInstance.getInstance().setDatabaseHelper(null);
    }

    /**
     * path is relative to root/data; parent directories are created and the content is written as
     * UTF-8, replacing any earlier file.
     */
    public void serve(String path, String content) throws Exception {
        File file = new File(new File(root, "data"), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes("UTF-8"));
    }

    /**
     * 通用课程（类型 2）的一个课件，fileType 0 为 PDF，1 为流畅视频
     */
    public static CourseDownloadItem buildItem(long termId, long unitId, int fileType) {
        // Ids are derived from the two arguments: termId 7 and unitId 71 give courseId 70,
        // lessonId 710, contentId 171, title 课时71 and file name unit71_0, which is why tests query
        // records as (2, 70, 71, fileType).
        return new CourseDownloadItemImpl.Builder().setCourseType(2).setCourseId(termId * 10).setTermId(termId)
                .setLessonId(unitId * 10).setUnitId(unitId).setContentId(unitId + 100).setTitle("课时" + unitId)
                .setFileName("unit" + unitId + "_0").setFileType(fileType).build();
    }

    /**
     * Polls done every 20 ms, idling the main looper after each sleep so posted callbacks run, and
     * fails with timed out: plus the label once 20 seconds pass. A final idle runs even when done
     * is true from the start, so await with a constant true just flushes the looper once.
     */
    public static void await(String what, Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.call()) {
            assertTrue("timed out: " + what, System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * 服务与客户端同在测试进程中：服务发出的消息直接交给客户端一侧的接收者，如同跨进程送达
     */
    private static class OtherProcessBinder extends IFileDownloadIPCService.Stub {
        private final IFileDownloadIPCService service;

        OtherProcessBinder(IFileDownloadIPCService service) {
            this.service = service;
        }

        /**
         * The callback passed in is not used; the service gets a fresh stub that hands every
         * message straight to the FileDownloadInstance singleton on the client side.
         */
        public void registerCallback(IFileDownloadIPCCallback callback) throws RemoteException {
            service.registerCallback(new IFileDownloadIPCCallback.Stub() {
                public void onMessage(MsgSnapshot msgSnapshot) {
                    FileDownloadInstance.getInstance().receive(msgSnapshot);
                }
            });
        }

        public void unregisterCallback(IFileDownloadIPCCallback callback) {
        }

        /**
         * The remaining methods forward unchanged to the wrapped service.
         */
        public void start(TaskIntoServiceConfig config) throws RemoteException {
            service.start(config);
        }

        public void pause(List idList, byte status) throws RemoteException {
            service.pause(idList, status);
        }

        public void clearTaskData(List idList) throws RemoteException {
            service.clearTaskData(idList);
        }

        public FileInfoSnapshot getSnapshot(int id) throws RemoteException {
            return service.getSnapshot(id);
        }

        public void setAllowMobileNetwork(boolean allowed) throws RemoteException {
            service.setAllowMobileNetwork(allowed);
        }
    }

    /**
     * Module settings for the tests: the user counts as logged in, the style is blue, no
     * pre-download check is needed, and downloads go to downloadDir whatever the URL or item type.
     */
    private class TestConfig implements ICourseDownloadConfig {
        public void launchLogin(Context context) {
        }

        public String buildDownloadPath(String url, int itemType) {
            return downloadDir.getPath();
        }

        public boolean isLogin() {
            return true;
        }

        public void launchCourseDetail(Context context, long courseId, long termId) {
        }

        /**
         * Listener registration does nothing, so network change tests call the manager's
         * onNetworkChanged themselves.
         */
        public void addNetworkChangeListener(NetworkHelper.NetworkChangeListener networkChangeListener) {
        }

        public Style getStyle() {
            return Style.BLUE;
        }

        public boolean needPreDownloadCheck() {
            return false;
        }

        public PreDownloadCheckRequest getPreDownloadCheckRequest() {
            return null;
        }

        public Class<?> getLaunchActivityClass() {
            return null;
        }
    }
}
