/*
 * Plain entity that GDAccountDataDao maps to one row of GDACCOUNT_DATA. Its fields follow column
 * indexes 0 to 13, and the DAO reads them by position through the full constructor. Any field may
 * be null, and a null id marks an entity that has not been inserted yet.
 */
package com.netease.edu.study.account.db.greendao;

/**
 * 登录账号数据表：令牌加密保存，服务商与扩展信息为 JSON
 */
public class GDAccountData {

    /**
     * Row key; null until insert, when the DAO writes the generated row id back through setId.
     */
    private Long id;
    private String uid;
    private String userName;
    private String pwd;
    /**
     * Kept as text in the LOGIN_TYPE column.
     */
    private String loginType;
    private String email;
    private String nickName;
    private String largeFaceUrl;
    private String smallFaceUrl;
    private String mobTokenEntrypt;
    private String pTokenEntrypt;
    private String jsonProviderMobVo;
    /**
     * Stored in an INTEGER column; null leaves the column NULL.
     */
    private Long lastLogin;
    private String GDEXTRA;

    public GDAccountData() {
    }

    /**
     * The argument order must match the column indexes used by readEntity; since most parameters
     * are Strings, swapping two would compile and silently mix columns.
     */
    public GDAccountData(Long id, String uid, String userName, String pwd, String loginType, String email, String nickName, String largeFaceUrl, String smallFaceUrl, String mobTokenEntrypt, String pTokenEntrypt, String jsonProviderMobVo, Long lastLogin, String GDEXTRA) {
        this.id = id;
        this.uid = uid;
        this.userName = userName;
        this.pwd = pwd;
        this.loginType = loginType;
        this.email = email;
        this.nickName = nickName;
        this.largeFaceUrl = largeFaceUrl;
        this.smallFaceUrl = smallFaceUrl;
        this.mobTokenEntrypt = mobTokenEntrypt;
        this.pTokenEntrypt = pTokenEntrypt;
        this.jsonProviderMobVo = jsonProviderMobVo;
        this.lastLogin = lastLogin;
        this.GDEXTRA = GDEXTRA;
    }

    /**
     * Read by the DAO's getKey and bindValues, so a null id inserts a new row.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getLargeFaceUrl() {
        return largeFaceUrl;
    }

    public void setLargeFaceUrl(String largeFaceUrl) {
        this.largeFaceUrl = largeFaceUrl;
    }

    public String getSmallFaceUrl() {
        return smallFaceUrl;
    }

    public void setSmallFaceUrl(String smallFaceUrl) {
        this.smallFaceUrl = smallFaceUrl;
    }

    public String getMobTokenEntrypt() {
        return mobTokenEntrypt;
    }

    public void setMobTokenEntrypt(String mobTokenEntrypt) {
        this.mobTokenEntrypt = mobTokenEntrypt;
    }

    public String getPTokenEntrypt() {
        return pTokenEntrypt;
    }

    public void setPTokenEntrypt(String pTokenEntrypt) {
        this.pTokenEntrypt = pTokenEntrypt;
    }

    public String getJsonProviderMobVo() {
        return jsonProviderMobVo;
    }

    public void setJsonProviderMobVo(String jsonProviderMobVo) {
        this.jsonProviderMobVo = jsonProviderMobVo;
    }

    public Long getLastLogin() {
        return lastLogin;
    }

    public void setLastLogin(Long lastLogin) {
        this.lastLogin = lastLogin;
    }

    public String getGDEXTRA() {
        return GDEXTRA;
    }

    public void setGDEXTRA(String GDEXTRA) {
        this.GDEXTRA = GDEXTRA;
    }
}
