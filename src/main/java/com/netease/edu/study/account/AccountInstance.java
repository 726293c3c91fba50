/*
 * Holds the account module's shared state for the whole process: the host scope, a lazily opened
 * greenDAO session over the account database, the current login account, and the offset used to
 * derive server time. AccountServiceImpl's constructor installs the scope first, and every other
 * accessor dereferences it, so nothing else here may run before setScope. A login goes through
 * cacheMemberLogonResult, which persists the account, makes it current, pushes its token into
 * request identity through setLoginAccountData, and only then notifies the host.
 */
package com.netease.edu.study.account;

import com.netease.edu.model.member.AccountData;
import com.netease.edu.model.member.ProviderMobVo;
import com.netease.edu.study.account.db.greendao.DaoMaster;
import com.netease.edu.study.account.db.greendao.DaoSession;
import com.netease.edu.study.account.model.AccountDataImpl;
import com.netease.edu.study.account.request.result.MemberLogonResult;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.framework.app.BaseApplication;
import com.netease.framework.util.StudyPrefHelper;

/**
 * 账号模块的进程内单例：宿主依赖、账号数据库与当前登录账号
 */
public class AccountInstance {

    /**
     * Created eagerly, so getInstance never returns null and needs no locking.
     */
    private static AccountInstance instance = new AccountInstance();

    private IAccountServiceScope scope;
    private DaoSession daoSession;
    private AccountData loginAccountData;
    /**
     * 后台时间与本机时间之差，登录时由后台返回的时间得出
     */
    private long serverTimeOffset;

    public static AccountInstance getInstance() {
        return instance;
    }

    /**
     * Replacing the scope drops the cached session and login account, because the database name
     * comes from the new config; the next getDaoSession reopens the database under that config.
     */
    void setScope(IAccountServiceScope scope) {
        this.scope = scope;
        daoSession = null;
        loginAccountData = null;
    }

    public IAccountServiceConfig getConfig() {
        return scope.getConfig();
    }

    public IAccountServiceScope.INotifier getUrlLauncher() {
        return scope.getNotifier();
    }

    public IAccountServiceScope.INotifier getEventListener() {
        return scope.getNotifier();
    }

    public IAccountServiceScope.IStatisticsScope getTracker() {
        return scope.getStatistics();
    }

    /**
     * Synchronized so that concurrent first calls open the database only once; the session is then
     * reused until setScope clears it.
     */
    public synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            daoSession = new DaoMaster(new DaoMaster.OpenHelper(BaseApplication.getInstance(),
                    getConfig().getDataBaseName()).getWritableDatabase()).newSession();
        }
        return daoSession;
    }

    AccountData getLoginAccountData() {
        return loginAccountData;
    }

    /**
     * 设为当前登录账号（null 为未登录），请求带上它的 token
     */
    void setLoginAccountData(AccountData accountData) {
        loginAccountData = accountData;
        // Provider and site ids fall back to 0 when there is no account or it has no provider, so
        // a plain account gives update(token, 0, 0) and a logout gives update(null, 0, 0).
        ProviderMobVo provider = accountData == null ? null : accountData.getProviderMobVo();
        StudyRequestBase.IdentifyToken.update(accountData == null ? null : accountData.getMobToken(),
                provider == null ? 0 : provider.getProviderId(), provider == null ? 0 : provider.getSiteId());
    }

    /**
     * Example: if login reported server time 1,000,000 while the device read 999,400, the offset
     * is 600, and a later device reading of 1,005,000 yields 1,005,600; the offset stays 0 until a
     * login supplies a positive server time.
     */
    long getServerTime() {
        return System.currentTimeMillis() + serverTimeOffset;
    }

    /**
     * 保存登录结果为当前登录账号，loginType 为登录方式（30 手机号、2 微博、4 QQ、6 微信等）
     */
    public void cacheMemberLogonResult(MemberLogonResult result, int loginType) {
        // The steps run in a fixed order: save, make current, then notify, so that
        // onMobTokenUpdated and onLogin listeners already see the new token in requests.
        AccountDataImpl accountData = new AccountDataImpl(result, result.getMemberVo().getLoginId());
        accountData.setLoginType(loginType);
        accountData.save();
        setLoginAccountData(accountData);
        // A missing or zero server time keeps the previous offset rather than resetting it.
        if (result.getServerTime() > 0) {
            serverTimeOffset = result.getServerTime() - System.currentTimeMillis();
        }
        // The login type is also kept in preferences under "login_type", separate from the stored
        // account row.
        StudyPrefHelper.putInt(BaseApplication.getInstance(), "login_type", loginType);
        scope.getNotifier().onMobTokenUpdated();
        scope.getNotifier().onLogin();
    }
}
