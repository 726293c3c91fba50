/*
 * Turns a stored account row, a server login result or a member object into one in-memory account,
 * and writes it back to the account table through the generated DAO. Tokens sit in plain fields in
 * memory and are Des3-encrypted into the row's token columns only inside save. The provider object
 * and the ExtraInfo profile fields are kept as JSON strings in their own columns, and the row
 * constructor reverses all three conversions. The static helpers query the same table and treat a
 * row whose encrypted mob token column is non-null as the current login, and a null one as a
 * logged-out history entry. Changes made through setters reach the database only when save is
 * called.
 */
package com.netease.edu.study.account.model;

import android.text.TextUtils;

import com.netease.edu.model.member.AccountData;
import com.netease.edu.model.member.ISchool;
import com.netease.edu.model.member.MemberMobVo;
import com.netease.edu.model.member.ProviderMobVo;
import com.netease.edu.model.member.SchoolInfo;
import com.netease.edu.study.account.AccountInstance;
import com.netease.edu.study.account.db.greendao.GDAccountData;
import com.netease.edu.study.account.db.greendao.GDAccountDataDao;
import com.netease.edu.study.account.request.result.MemberLogonResult;
import com.netease.framework.annotation.Nullable;
import com.netease.framework.encryption.Des3;
import com.netease.framework.log.NTLog;
import com.netease.framework.model.LegalModel;
import com.netease.framework.model.LegalModelParser;
import com.netease.framework.util.DataTypeCastUtils;
import com.netease.framework.util.StringUtil;
import com.netease.framework.util.TimeUtil;

import de.greenrobot.dao.query.WhereCondition;

import java.util.List;

/**
 * Extends the generated row type so an instance can be passed straight to the DAO's insert and
 * update. The extra fields below are not columns, so save has to copy them into column setters
 * before writing.
 */
public class AccountDataImpl extends GDAccountData implements AccountData, LegalModel {

    private static final String TAG = "AccountDataImpl";

    // 令牌加解密使用的密钥
    public static final String DES3_KEY = "YOUR_DES3_KEY";

    /**
     * Kept only in memory. save serializes it into the JsonProviderMobVo column and the row
     * constructor parses it back. Null means there is no provider, which makes
     * isSupportModifyPasswordByLoginWay false.
     */
    private ProviderMobVo providerMobVo;

    /**
     * Plain value of the token that is stored encrypted in the PTokenEntrypt column; this field is
     * not itself a column.
     */
    private String pToken;

    /**
     * Plain mob token. Whether save writes a value or null for its encrypted column decides if the
     * row counts as logged in for getLastLoginAccountData or as logged out for
     * getLastLogoutAccountData.
     */
    private String mobToken;

    /**
     * Profile fields with no column of their own, stored together as one JSON string in GDEXTRA.
     * On a no-arg instance it stays null until one of the setters that create it is called.
     */
    private ExtraInfo extraInfo;

    /**
     * Leaves every field null, including extraInfo, so on such an instance the setters that only
     * write into an existing extraInfo do nothing.
     */
    public AccountDataImpl() {
    }

    /**
     * Rebuilds an account from a stored row: plain columns are copied, both tokens are decrypted
     * and the two JSON columns are parsed back.
     */
    public AccountDataImpl(GDAccountData gdAccountData) {

        setId(gdAccountData.getId());
        setUid(gdAccountData.getUid());
        setUserName(gdAccountData.getUserName());
        setPwd(gdAccountData.getPwd());
        setLoginType(gdAccountData.getLoginType());
        setEmail(gdAccountData.getEmail());
        setNickName(gdAccountData.getNickName());
        setLargeFaceUrl(gdAccountData.getLargeFaceUrl());
        setSmallFaceUrl(gdAccountData.getSmallFaceUrl());
        setLastLogin(gdAccountData.getLastLogin());

        // 解密数据库中保存的令牌
        try {
            // Both decodes share one try. If the mob token decode fails, the pToken decode is
            // skipped too, the error is logged and both tokens stay unset.
            setMobToken(Des3.decode(gdAccountData.getMobTokenEntrypt(),
                    DES3_KEY));
            setpToken(Des3.decode(gdAccountData.getPTokenEntrypt(), DES3_KEY));
        } catch (Exception e) {
            NTLog.error(TAG, e.getMessage());
        }

        // A parse error here is logged and leaves providerMobVo null.
        if (gdAccountData.getJsonProviderMobVo() != null) {
            LegalModelParser parser = new LegalModelParser();
            try {
                providerMobVo = parser.fromJson(gdAccountData.getJsonProviderMobVo(),
                        ProviderMobVo.class);
                setProviderMobVo(providerMobVo);
            } catch (Exception e) {
                NTLog.error(TAG, e.getMessage());
            }
        }

        // A missing GDEXTRA column leaves extraInfo null, so every extraInfo getter falls back to
        // its default.
        if (gdAccountData.getGDEXTRA() != null) {
            LegalModelParser parser = new LegalModelParser();
            extraInfo = parser.fromJson(gdAccountData.getGDEXTRA(), ExtraInfo.class);
        }
    }

    /**
     * Builds an account from a fresh server login. When the result or its member is null nothing
     * is set, and the instance behaves like the no-arg one.
     */
    public AccountDataImpl(MemberLogonResult memberLogonResult, String localAccountId) {

        if (null != memberLogonResult && null != memberLogonResult.getMemberVo()) {

            MemberMobVo stringMemberVo = memberLogonResult.getMemberVo();
            // The numeric id becomes the string column by concatenation, for example 42 becomes
            // "42"; getUidLong parses it back.
            setUid("" + stringMemberVo.getId());
            setUserName(stringMemberVo.getLoginId());
            // The pwd column receives the caller's local account id, not a value taken from the
            // login result.
            setPwd(localAccountId);
            setLoginType("" + stringMemberVo.getLoginType());

            setEmail(stringMemberVo.getEmail());
            setNickName(stringMemberVo.getNickName());
            setLargeFaceUrl(stringMemberVo.getLargeFaceUrl());
            setSmallFaceUrl(stringMemberVo.getSmallFaceUrl());
            setMobToken(memberLogonResult.getMobToken());
            // Stamps the current time, which is the ordering key for both the last-login and the
            // last-logout queries.
            setLastLogin(System.currentTimeMillis());
            setProviderMobVo(memberLogonResult.getProviderVo());
            setpToken(memberLogonResult.getMobPToken());

            // extraInfo is always null in a newly constructed instance, so this branch always
            // creates it.
            if (null == extraInfo) {
                extraInfo = new ExtraInfo();
            }

            extraInfo.setNeedModifyPassword(memberLogonResult.isNeedModifyPsw());
            extraInfo.setRealName(memberLogonResult.getMemberVo().getRealName());
            extraInfo.setPhoneNumber(memberLogonResult.getMemberVo().getPhoneNumber());
            extraInfo.setLoginId(memberLogonResult.getMemberVo().getLoginId());
            extraInfo.setGrade(memberLogonResult.getMemberVo().getGrade());
            extraInfo.setSchoolInfo(memberLogonResult.getMemberVo().getSchoolInfo());
            extraInfo.setStaffName(memberLogonResult.getMemberVo().getStaffName());
            extraInfo.idNumber = memberLogonResult.getMemberVo().getIdNumber();
            extraInfo.setRegisterTime(stringMemberVo.getGmtCreate());
            try {
                // GDEXTRA is written now, but the tokens and the provider only become column
                // values when save runs.
                setGDEXTRA(new LegalModelParser().toJson(extraInfo));
            } catch (Exception e) {
                NTLog.error(TAG, e.getMessage());
            }
        }
    }

    /**
     * Builds an account from a member object alone. No tokens, nickname, password or last-login
     * time are set, so save would store it as a logged-out row with LastLogin unset. The argument
     * must not be null.
     */
    public AccountDataImpl(MemberMobVo stringMemberVo) {
        setUid("" + stringMemberVo.getId());
        setUserName(stringMemberVo.getLoginId());
        setLoginType("" + stringMemberVo.getLoginType());
        setEmail(stringMemberVo.getEmail());
        setLargeFaceUrl(stringMemberVo.getLargeFaceUrl());
        setSmallFaceUrl(stringMemberVo.getSmallFaceUrl());

        if (null == extraInfo) {
            extraInfo = new ExtraInfo();
        }
        extraInfo.setRealName(stringMemberVo.getRealName());
        extraInfo.setPhoneNumber(stringMemberVo.getPhoneNumber());
        extraInfo.setLoginId(stringMemberVo.getLoginId());
        extraInfo.setGrade(stringMemberVo.getGrade());
        extraInfo.setSchoolInfo(stringMemberVo.getSchoolInfo());

        try {
            setGDEXTRA(new LegalModelParser().toJson(extraInfo));
        } catch (Exception e) {
            NTLog.error(TAG, e.getMessage());
        }
    }

    /**
     * Copies only the id, login type and profile strings; ExtraInfo and the tokens are not carried
     * over. The uid and login type columns are converted from text through DataTypeCastUtils.
     */
    @Override
    public MemberMobVo toMemberMobVo() {
        MemberMobVo stringMemberVo = new MemberMobVo();
        stringMemberVo.setId(getUidLong());
        stringMemberVo.setLoginType(getLoginTypeInt());
        stringMemberVo.setLoginId(getUserName());
        stringMemberVo.setNickName(getNickName());
        stringMemberVo.setLargeFaceUrl(getLargeFaceUrl());
        stringMemberVo.setSmallFaceUrl(getSmallFaceUrl());
        return stringMemberVo;
    }

    /**
     * Accepts every instance.
     */
    @Override
    public boolean check() {
        return true;
    }

    /**
     * Pushes the in-memory fields into their columns, then writes the row. Each conversion has its
     * own try, so a failure is logged and the remaining steps still run. The method returns true
     * whenever it reaches the end.
     */
    @Override
    public boolean save() {
        LegalModelParser parser = new LegalModelParser();

        try {
            // A null provider leaves this object's JsonProviderMobVo column as it was, so it does
            // not clear a previously stored value.
            if (null != providerMobVo) {
                setJsonProviderMobVo(parser.toJson(providerMobVo));
            }
        } catch (Exception e) {
            NTLog.error(TAG, e.getMessage());
        }

        try {
            // An empty or null token is stored as null rather than passed to Des3.encode, so the column
            // is either null or Des3.encode output.
            if (TextUtils.isEmpty(getpToken())) {
                setPTokenEntrypt(null);
            } else {
                setPTokenEntrypt(Des3.encode(getpToken(), DES3_KEY));
            }
        } catch (Exception e) {
            NTLog.error(TAG, e.getMessage());
        }

        try {
            // An empty mob token writes null here, which moves the row out of
            // getLastLoginAccountData results and into getLastLogoutAccountData results.
            if (TextUtils.isEmpty(getMobToken())) {
                setMobTokenEntrypt(null);
            } else {
                setMobTokenEntrypt(Des3.encode(getMobToken(), DES3_KEY));
            }
        } catch (Exception e) {
            NTLog.error(TAG, e.getMessage());
        }

        try {
            // A null extraInfo keeps whatever GDEXTRA value this object already holds.
            if (null != extraInfo) {
                setGDEXTRA(parser.toJson(extraInfo));
            }
        } catch (Exception e) {
            NTLog.error(TAG, e.getMessage());
        }

        GDAccountDataDao gdAccountDataDao = AccountInstance.getInstance().getDaoSession().getGDAccountDataDao();
        // Looks up at most one row whose Properties.Id equals this object's id, whether logged in
        // or out. Without an id, the row with the same Properties.Uid is used instead.
        List<GDAccountData> gdAccountDatas = gdAccountDataDao.queryBuilder()
                .where(this.getId() != null
                        ? GDAccountDataDao.Properties.Id.eq(this.getId())
                        : GDAccountDataDao.Properties.Uid.eq(String.valueOf(getUid())),
                        new WhereCondition[] {})
                        .limit(1).list();

        // 已有记录则更新，否则插入
        if (!gdAccountDatas.isEmpty()) {
            // Taking the found row's id makes update target that row. When the lookup was by Uid,
            // this turns a new object into an edit of the existing row instead of a duplicate.
            setId(gdAccountDatas.get(0).getId());
            gdAccountDataDao.update(this);
        } else {
            // No row matched, so the account is inserted as a new row.
            gdAccountDataDao.insert(this);
        }
        return true;
    }

    /**
     * Deletes every account row, logged in or logged out. Instances already in memory are
     * untouched, and calling save on one inserts it again.
     */
    public static void doClearData() {
        AccountInstance.getInstance().getDaoSession().getGDAccountDataDao().deleteAll();
    }

    /**
     * Loads every row only to test for emptiness; returns true when the table has no rows.
     */
    public static boolean isClear() {
        return AccountInstance.getInstance().getDaoSession().getGDAccountDataDao().queryBuilder().list().isEmpty();
    }

    /**
     * Uses the same Properties.MobTokenEntrypt.isNull() condition as getLastLogoutAccountData, so it is true exactly
     * when that method would return an account.
     */
    public static boolean hasHistoryData() {
        return !AccountInstance.getInstance().getDaoSession().getGDAccountDataDao().queryBuilder()
                .where(GDAccountDataDao.Properties.MobTokenEntrypt.isNull(), new WhereCondition[] {}).list()
                .isEmpty();
    }

    /**
     * 获取当前的登录用户
     */
    public static AccountData getLastLoginAccountData() {

        // Returns at most one row, or null when nothing matches. It differs from
        // getLastLogoutAccountData only in using Properties.MobTokenEntrypt.isNotNull() instead of isNull().
        List<GDAccountData> gdAccountDatas = AccountInstance.getInstance().getDaoSession().getGDAccountDataDao().queryBuilder()
                .where(GDAccountDataDao.Properties.MobTokenEntrypt.isNotNull(), new WhereCondition[] {})
                .orderDesc(GDAccountDataDao.Properties.LastLogin).limit(1).list();
        // When several rows still hold an encrypted mob token, the one with the newest LastLogin
        // is returned.
        return (null == gdAccountDatas || gdAccountDatas.isEmpty()) ? null
                : new AccountDataImpl(gdAccountDatas.get(0));
    }

    /**
     * 获取最近一次登出的用户
     */
    public static AccountData getLastLogoutAccountData() {

        // Among rows whose mob token was saved empty, the one with the newest LastLogin is
        // returned.
        List<GDAccountData> gdAccountDatas = AccountInstance.getInstance().getDaoSession().getGDAccountDataDao().queryBuilder()
                .where(GDAccountDataDao.Properties.MobTokenEntrypt.isNull(), new WhereCondition[] {})
                .orderDesc(GDAccountDataDao.Properties.LastLogin).limit(1).list();
        return (null == gdAccountDatas || gdAccountDatas.isEmpty()) ? null
                : new AccountDataImpl(gdAccountDatas.get(0));
    }

    /**
     * Replaces the whole profile object. Passing null makes every extraInfo getter return its
     * default and makes the non-creating setters do nothing.
     */
    public void setExtraInfo(ExtraInfo extraInfo) {
        this.extraInfo = extraInfo;
    }

    @Override
    public String getpToken() {
        return pToken;
    }

    @Override
    public void setpToken(String pToken) {
        this.pToken = pToken;
    }

    public long getIdLong() {
        // Returns 0 while the id is null, as for a fresh login before save.
        return super.getId() == null ? 0L : super.getId().longValue();
    }

    @Override
    public long getUidLong() {
        // Parses the string uid column; DataTypeCastUtils decides the result for a null or
        // non-numeric value.
        return DataTypeCastUtils.toLong(super.getUid());
    }

    @Override
    public void setUidLong(long uid) {
        // Stores the number as text, for example 7 becomes "7".
        super.setUid(uid + "");
    }

    @Override
    public String getUserName() {
        // A null column is reported as an empty string, here and in the email, nickname and face
        // URL getters, so these getters never return null.
        String userName = super.getUserName();
        return null == userName ? "" : userName;
    }

    public int getLoginTypeInt() {
        // Parses the string login type column through DataTypeCastUtils, mirroring
        // setLoginType(int).
        return DataTypeCastUtils.toInt(super.getLoginType());
    }

    @Override
    public void setLoginType(int loginType) {
        super.setLoginType(loginType + "");
    }

    @Override
    public String getEmail() {
        String email = super.getEmail();
        return null == email ? "" : email;
    }

    @Override
    public void setEmail(String email) {
        super.setEmail(email);
    }

    @Override
    public void setSmallFaceUrl(String smallFaceUrl) {
        super.setSmallFaceUrl(smallFaceUrl);
    }

    @Override
    public String getNickName() {
        String nickName = super.getNickName();
        return nickName == null ? "" : nickName;
    }

    @Override
    public void setNickName(String nickName) {
        super.setNickName(nickName);
    }

    @Override
    public void setLargeFaceUrl(String largeFaceUrl) {
        super.setLargeFaceUrl(largeFaceUrl);
    }

    @Override
    public String getLargeFaceUrl() {
        String largeFaceUrl = super.getLargeFaceUrl();
        return largeFaceUrl == null ? "" : largeFaceUrl;
    }

    @Override
    public String getSmallFaceUrl() {
        String smallFaceUrl = super.getSmallFaceUrl();
        return smallFaceUrl == null ? "" : smallFaceUrl;
    }

    @Override
    public String getMobToken() {
        return mobToken;
    }

    @Override
    public void setMobToken(String mobToken) {
        this.mobToken = mobToken;
    }

    @Override
    public long getLastLoginTime() {
        Long lastLogin = super.getLastLogin();
        // A missing LastLogin, as with the member-object constructor, reads as 0.
        return lastLogin == null ? 0 : lastLogin;
    }

    @Override
    public void setLastLogin(long lastLogin) {
        super.setLastLogin(lastLogin);
    }

    @Override
    public void setProviderMobVo(ProviderMobVo providerMobVo) {
        this.providerMobVo = providerMobVo;
    }

    @Override
    public ProviderMobVo getProviderMobVo() {
        return providerMobVo;
    }

    @Override
    public String getRealName() {
        // Getters backed by extraInfo return an empty string when it is missing, and map a null
        // field to empty through StringUtil.nullToEmpty.
        return extraInfo == null ? "" : StringUtil.nullToEmpty(extraInfo.realName);

    }

    @Override
    public boolean isNeedModifyPassword() {
        return extraInfo == null ? false : extraInfo.isNeedModifyPassword;
    }

    @Override
    public void setNoNeedModifyPassword() {
        // Clears the flag only in memory; save must run before the change reaches GDEXTRA.
        if (null != extraInfo) {
            extraInfo.isNeedModifyPassword = false;
        }
    }

    @Override
    public boolean isSupportModifyPasswordByLoginWay() {
        // False without a provider; otherwise the provider's own enterprise-account check decides.
        return providerMobVo != null
                && providerMobVo.isLoginWayByEnterpriseAccountDefault();
    }

    @Override
    public void setRealName(String realName) {
        // Setters in this group write nothing when extraInfo is null, unlike the setters further
        // down, which create it first.
        if (null != extraInfo) {
            extraInfo.realName = realName;
        }
    }

    public String getPhoneNumber() {
        return extraInfo == null ? "" : StringUtil.nullToEmpty(extraInfo.phoneNumber);
    }

    public void setPhoneNumber(String phoneNumber) {
        if (null != extraInfo) {
            extraInfo.phoneNumber = phoneNumber;
        }
    }

    @Override
    public String getLoginId() {
        return extraInfo == null ? "" : StringUtil.nullToEmpty(extraInfo.loginId);
    }

    public void setLoginId(String loginId) {
        if (null != extraInfo) {
            extraInfo.loginId = loginId;
        }
    }

    public ISchool getSchool() {
        // Each call returns a new object with fixed values (empty names, 0 and false); the
        // schoolInfo kept in extraInfo is not consulted.
        return new ISchool() {

            @Override
            public String getShortName() {
                return "";
            }

            @Override
            public String getName() {
                return "";
            }

            @Override
            public int getBelongVid() {
                return 0;
            }

            @Override
            public boolean getIsShowFees() {
                return false;
            }
        };
    }

    @Override
    public void setSiteImageURL(String siteImageURL) {
        // The value is stored in bgPicUrl and is dropped when extraInfo is null, like setRealName.
        if (null != extraInfo) {
            extraInfo.bgPicUrl = siteImageURL;
        }
    }

    @Override
    public String getSiteImageURL() {
        return extraInfo == null ? "" : StringUtil.nullToEmpty(extraInfo.bgPicUrl);
    }

    @Override
    public String getStaffName() {
        return extraInfo == null ? "" : StringUtil.nullToEmpty(extraInfo.staffName);
    }

    @Override
    public void setStaffName(String staffName) {
        if (null != extraInfo) {
            extraInfo.staffName = staffName;
        }
    }

    public void setIdNumber(String idNumber) {
        if (null != extraInfo) {
            extraInfo.idNumber = idNumber;
        }
    }

    @Override
    public String getIdNumber() {
        return extraInfo == null ? "" : StringUtil.nullToEmpty(extraInfo.idNumber);
    }

    public String getBindPhoneNumber() {
        return extraInfo == null ? "" : StringUtil.nullToEmpty(extraInfo.bindPhoneNumber);
    }

    public void setBindPhoneNumber(String bindPhoneNumber) {
        // This setter and the ones after it create extraInfo on demand, so the value is always
        // kept in memory.
        if (extraInfo == null) {
            extraInfo = new ExtraInfo();
        }
        extraInfo.setBindPhoneNumber(bindPhoneNumber);
    }

    public int getSex() {
        return extraInfo == null ? 0 : extraInfo.sex;
    }

    public void setSex(int sex) {
        if (extraInfo == null) {
            extraInfo = new ExtraInfo();
        }
        extraInfo.setSex(sex);
    }

    public void setDescription(String description) {
        if (extraInfo == null) {
            extraInfo = new ExtraInfo();
        }
        extraInfo.setDescription(description);
    }

    /**
     * Returns extraInfo.description unchanged. This can be null when extraInfo exists but no
     * description was set, unlike the string getters that go through StringUtil.nullToEmpty.
     */
    public String getDescription() {
        return extraInfo == null ? "" : extraInfo.description;
    }

    public void setRegisterTime(long registerTime) {
        if (extraInfo == null) {
            extraInfo = new ExtraInfo();
        }
        extraInfo.setRegisterTime(registerTime);
    }

    /**
     * 按 "yyyy/MM/dd HH:mm" 格式解析注册时间
     *
     * @see #setRegisterTime(long)
     */
    public void setRegisterTime(String registerTime) {
        if (extraInfo == null) {
            extraInfo = new ExtraInfo();
        }
        // The text is parsed through TimeUtil before it is stored; TimeUtil decides what an
        // unparsable string yields.
        extraInfo.setRegisterTime(TimeUtil.parseTime(registerTime, "yyyy/MM/dd HH:mm"));
    }

    public long getRegisterTime() {
        // Returns 0 when no profile exists or no time was set.
        return extraInfo == null ? 0 : extraInfo.registerTime;
    }

    public void setIsPromoter(boolean isPromoter) {
        if (extraInfo == null) {
            extraInfo = new ExtraInfo();
        }
        extraInfo.setPromoter(isPromoter);
    }

    public boolean isPromoter() {
        return extraInfo == null ? false : extraInfo.isPromoter;
    }

    public void setVipLevel(int vipLevel) {
        if (extraInfo == null) {
            extraInfo = new ExtraInfo();
        }
        extraInfo.vipLevel = vipLevel;
    }

    public int getVipLevel() {
        // Returns -1 both when no profile exists and when the level was never set, which matches
        // the field default.
        return extraInfo == null ? -1 : extraInfo.vipLevel;
    }

    public void setVipExpireTime(long vipExpireTime) {
        if (extraInfo == null) {
            extraInfo = new ExtraInfo();
        }
        extraInfo.vipExpireTime = vipExpireTime;
    }

    public long getVipExpireTime() {
        return extraInfo == null ? 0 : extraInfo.vipExpireTime;
    }

    /**
     * Shape of the JSON kept in the GDEXTRA column. LegalModelParser writes it from the login and
     * member constructors and from save, and the row constructor parses it back. The outer class
     * reads its private fields directly because it is nested.
     */
    public static class ExtraInfo implements LegalModel {

        /**
         * Set from the login result and cleared by setNoNeedModifyPassword.
         */
        private boolean isNeedModifyPassword;

        private String bindPhoneNumber;

        private String realName;

        private String phoneNumber;

        private String loginId;

        private Integer grade;

        private SchoolInfo schoolInfo;

        @Nullable
        private String bgPicUrl;

        // 辅导员姓名
        private String staffName;

        // 身份证号
        private String idNumber;

        // 性别
        private int sex;

        // 自我描述
        private String description;

        /** 是否是团长 **/
        private boolean isPromoter;

        /** 注册时间 **/
        private long registerTime;

        /** vip等级，-1 表示未设置 */
        private int vipLevel = -1;
        /** vip过期时间 */
        private long vipExpireTime;

        public void setNeedModifyPassword(boolean isNeedModifyPassword) {
            this.isNeedModifyPassword = isNeedModifyPassword;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        public void setLoginId(String loginId) {
            this.loginId = loginId;
        }

        public void setSchoolInfo(SchoolInfo schoolInfo) {
            this.schoolInfo = schoolInfo;
        }

        public void setGrade(Integer grade) {
            this.grade = grade;
        }

        public void setBgPicUrl(String bgPicUrl) {
            this.bgPicUrl = bgPicUrl;
        }

        public void setStaffName(String staffName) {
            this.staffName = staffName;
        }

        public void setBindPhoneNumber(String bindPhoneNumber) {
            this.bindPhoneNumber = bindPhoneNumber;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setRegisterTime(long registerTime) {
            this.registerTime = registerTime;
        }

        public void setPromoter(boolean isPromoter) {
            this.isPromoter = isPromoter;
        }

        /**
         * Accepts every parsed instance.
         */
        @Override
        public boolean check() {
            return true;
        }
    }
}
