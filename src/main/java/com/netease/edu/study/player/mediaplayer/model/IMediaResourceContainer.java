package com.netease.edu.study.player.mediaplayer.model;

import android.net.Uri;

import java.io.Serializable;

/**
 * 加载好的媒体资源：播放地址、密钥、上次播放位置，以及前后资源
 */
public interface IMediaResourceContainer {

    Uri getUri();

    /**
     * 没有密钥时为 null；密钥版本本客户端不支持时抛出 UnsupportAppVersionException
     */
    byte[] getKey() throws Exception;

    /**
     * 上次播放到的位置（秒）
     */
    long getLastPlayPosition();

    boolean hasNext();

    /**
     * 下一个资源的 id
     */
    long getNext();

    boolean hasPrevious();

    long getPrevious();

    /**
     * 当前清晰度，1 流畅，2 高清，0 未知
     */
    int getRate();

    /**
     * 换成另一清晰度的地址，成功返回 true
     */
    boolean switchRate(int rate);

    /**
     * 回到单元页时带上的单元信息
     */
    Serializable getUnitInfo();
}
