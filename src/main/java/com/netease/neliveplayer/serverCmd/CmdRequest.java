package com.netease.neliveplayer.serverCmd;

/**
 * Holds one diagnostic command. Which fields are read depends on type, and the rest keep their
 * defaults.
 */
public final class CmdRequest {
    /**
     * 命令类型
     */
    public CmdType type;
    /**
     * 命令代号
     */
    public String cmdName;
    /**
     * ping、traceroute命令使用域名或者ip，get、post命令使用url
     */
    public String host;
    /**
     * ping 命令使用， 发送包的数量
     */
    public int count;
    /**
     * ping 命令使用， 发送包的时间间隔
     */
    public double wait;
    /**
     * post 命令使用， 数据包大小
     */
    public int fileSize;
    /**
     * post 命令使用
     */
    public int postSize;
    /**
     * get、post 命令使用， 超时时间
     */
    public int timeout;
    /**
     * 持续ping的上传周期
     */
    public int uploadPeriod;
}
