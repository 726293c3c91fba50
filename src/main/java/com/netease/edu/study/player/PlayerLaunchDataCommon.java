/*
 * Launch parameters for a player started from a URL rather than from course ids. Fields are read
 * once from the bundle in the constructor, asCourse answers null and the factory type is always
 * Type.common_video.
 */
package com.netease.edu.study.player;

import android.os.Bundle;
import android.text.TextUtils;

import com.netease.edu.study.player.ui.PlayerFactory;
import com.netease.framework.log.NTLog;

import java.util.ArrayList;

public class PlayerLaunchDataCommon extends PlayerLaunchData {

    private String url;
    private String title;
    private CommonVideoStyle videoStyle;

    private byte[] decryptData;

    private  boolean handleImmersiveOutside = false;
    private boolean showChooseVideoButton = false;
    private long videoId;
    private String videoPhotoUrl;
    private String videoSignature;
    /**
     * Package-private, so instances come from PlayerLaunchData.create. With a null bundle every
     * field keeps its default, videoStyle stays null and isValid returns false.
     */
    PlayerLaunchDataCommon(Bundle bundle) {
        super(bundle);
        if (null != launchBundle) {
            url = launchBundle.getString("key_url");
            title = launchBundle.getString("key_title");
            decryptData = launchBundle.getByteArray("key_decrypt_data");
            // A missing style key defaults to launch_new_page's ordinal; any other stored int, not
            // only header_float's, selects header_float.
            if(launchBundle.getInt("key_common_video_style", CommonVideoStyle.launch_new_page.ordinal()) == CommonVideoStyle.launch_new_page.ordinal()){
                videoStyle = CommonVideoStyle.launch_new_page;
            }else{
                videoStyle = CommonVideoStyle.header_float;
            }

            videoId = launchBundle.getLong("key_video_id");
            videoPhotoUrl = launchBundle.getString("key_video_photo_url");
            videoSignature = launchBundle.getString("key_video_signature");
            this.handleImmersiveOutside = launchBundle.getBoolean("key_handle_immersive_outside",false);
            this.showChooseVideoButton = launchBundle.getBoolean("key_show_choose_video_button",false);
        }
    }

    @Override
    public PlayerLaunchDataCourse asCourse() {
        return null;
    }

    @Override
    public PlayerLaunchDataCommon asCommon() {
        return this;
    }

    @Override
    public boolean isJoined() {
        return false;
    }

    @Override
    public boolean isOrientationChangeButtonShown(){
        return true;
    }

    @Override
    public boolean isHandleImmersiveOutside(){
        return handleImmersiveOutside;
    }

    @Override
    public boolean isShowChooseVideoButton(){
        return showChooseVideoButton;
    }

    @Override
    public ArrayList<Integer> getAnchorTimes() {
        return null;
    }

    @Override
    public boolean isValid() {
        NTLog.debug("PlayerLaunchDataCommon", "valid mUrl = " + url + ", mTitle = " + title);
        // Validity rests on the URL alone; title, video id, signature and decrypt data may all be
        // absent.
        return TextUtils.isEmpty(url) ? false : true;
    }

    /**
     * Null and empty both come back as an empty string, here and in getUrl, so callers need no
     * null check.
     */
    @Override
    public String getTitle() {
        return TextUtils.isEmpty(title) ? "" : title;
    }

    public String getUrl() {
        return TextUtils.isEmpty(url) ? "" : url;
    }

    public CommonVideoStyle getVideoStyle(){
        return videoStyle;
    }

    @Override
    public PlayerFactory.Type getFactoryType() {
        return PlayerFactory.Type.common_video;
    }


    public byte[] getDecryptData(){
        return decryptData;
    }

    public long getVideoId(){
        return videoId;
    }

    /**
     * Always true, since getFactoryType in this class has only one result.
     */
    public boolean isCommonVideo(){
        return getFactoryType() == PlayerFactory.Type.common_video;
    }

    public String getVideoPhotoUrl(){
        return videoPhotoUrl;
    }

    public String getVideoSignature(){
        return videoSignature;
    }

    /**
     * Only the ordinal of these values is stored in the bundle, so reordering them changes how
     * existing bundles are read.
     */
    public enum CommonVideoStyle{
        launch_new_page,
        header_float
    }
}
