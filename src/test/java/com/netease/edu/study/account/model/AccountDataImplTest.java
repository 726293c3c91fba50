/*
 * Follows one account through caching, storage, restart and logout. A parsed MemberLogonResult is
 * cached with login type 30, which fills the static request token and provider id. The stored row
 * is checked to hold Des3 ciphertext that decodes with DES3_KEY. A second service built on the
 * same env reads the account back after init. Logging out clears the tokens but keeps the history
 * record.
 */
package com.netease.edu.study.account.model;

import com.netease.edu.model.member.AccountData;
import com.netease.edu.study.account.AccountInstance;
import com.netease.edu.study.account.AccountServiceImpl;
import com.netease.edu.study.account.AccountTestEnv;
import com.netease.edu.study.account.db.greendao.GDAccountData;
import com.netease.edu.study.account.request.result.MemberLogonResult;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.framework.app.TestApplication;
import com.netease.framework.encryption.Des3;
import com.netease.framework.model.LegalModelParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class AccountDataImplTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private AccountTestEnv env;

    @Before
    public void setUp() throws Exception {
        env = new AccountTestEnv(tmp.getRoot());
    }

    @After
    public void tearDown() {
        env.stop();
    }

    @Test
    public void tokensAreStoredEncryptedAndSurviveRestartUntilLogout() throws Exception {
        // The JSON holds memberVo (id 7, loginId, nickname), providerVo (providerId 3) and both
        // tokens, parsed into a MemberLogonResult.
        MemberLogonResult result = new LegalModelParser().fromJson("{\"memberVo\":{\"id\":7,\"loginId\":\"13800000000\","
                + "\"nickName\":\"小明\"},\"providerVo\":{\"providerId\":3,\"siteId\":4},\"mobToken\":\"mob-1\","
                + "\"mobPToken\":\"p-1\"}", MemberLogonResult.class);
        // Caching updates StudyRequestBase.IdentifyToken at once, as the next two asserts show.
        AccountInstance.getInstance().cacheMemberLogonResult(result, 30);
        assertEquals("mob-1", StudyRequestBase.IdentifyToken.getToken());
        assertEquals(3, StudyRequestBase.IdentifyToken.getProviderId());

        // 数据库中只有密文
        GDAccountData row = AccountInstance.getInstance().getDaoSession().getGDAccountDataDao().loadAll().get(0);
        assertNotEquals("mob-1", row.getMobTokenEntrypt());
        assertEquals("mob-1", Des3.decode(row.getMobTokenEntrypt(), AccountDataImpl.DES3_KEY));
        assertEquals("p-1", Des3.decode(row.getPTokenEntrypt(), AccountDataImpl.DES3_KEY));

        // 重新启动后读回登录账号
        AccountServiceImpl restarted = new AccountServiceImpl(env);
        restarted.init();
        AccountData account = restarted.getLoginAccountData();
        assertEquals("mob-1", account.getMobToken());
        assertEquals("p-1", account.getpToken());
        assertEquals(7, account.getUidLong());
        assertEquals(3, account.getProviderMobVo().getProviderId());
        assertEquals("小明", restarted.getDisplayName());
        assertEquals(7, account.toMemberMobVo().getId());

        // 退出后账号记录保留、token 清除
        restarted.logout();
        assertFalse(restarted.isLogin());
        assertNull(AccountDataImpl.getLastLoginAccountData());
        // The logged-out record keeps the user name but its token is null, and hasHistoryData
        // stays true.
        AccountData loggedOut = AccountDataImpl.getLastLogoutAccountData();
        assertEquals("13800000000", loggedOut.getUserName());
        assertNull(loggedOut.getMobToken());
        assertTrue(AccountDataImpl.hasHistoryData());
        assertNull(StudyRequestBase.IdentifyToken.getToken());
        assertTrue(env.events.contains("clearData"));
    }
}
