package com.netease.edu.module.question.logic;

import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;

import com.netease.framework.frame.ILogic;

/**
 * Description: 题目编辑器的业务逻辑
 */
public interface ISubjectEditorLogic extends ILogic {

    /**
     * The paper logic that this editor's answers go into. For submitSubject, showToast decides
     * whether a successful save is reported and forceSave whether the answer is written even after
     * the time is up.
     */
    IPaperLogic getPaperLogic();

    /**
     * 保存本照片到指定文件夹
     *
     * @param bitmap 需要保存的图片
     * @param path   本地图片的路径
     * @return 保存后获得的URL字符串
     */
    String saveImage(Bitmap bitmap, String path);

    /**
     * 从Uri中构造图片的本地路径
     *
     * @param data Uri
     * @return 图片的本地路径
     */
    String getPathFromUri(Uri data);

    /**
     * 上传文件
     *
     * @param path 文件的本地路径
     * @return 上传后的远程地址
     */
    String uploadFile(String path);

    /**
     * 利用系统提供的相册Activity选择图片
     *
     * @param context
     */
    void openGallery(AppCompatActivity context);

    /**
     * 利用系统的拍照Activity进行拍照
     *
     * @param context
     */
    void openCamera(AppCompatActivity context);

    /**
     * 使用JS提交答案
     *
     * @param showToast 保存成功时是否通知界面
     * @param forceSave 时间已到时是否仍写入答案
     * @param content   内容字符串，JavaScript脚本
     */
    void submitSubject(boolean showToast, boolean forceSave, String content);

    /**
     * 插入图片，加入上传队列
     *
     * @param path 图片路径
     */
    void addImage(String path);
}
