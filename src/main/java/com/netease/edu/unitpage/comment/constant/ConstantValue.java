/*
 * Groups the integer codes used by the comment feature into @IntDef annotation types, one per kind
 * of value, so lint can check that an annotated int holds one of the listed codes.
 */
package com.netease.edu.unitpage.comment.constant;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 评论常量
 */
public class ConstantValue {
    /**
     * SOURCE retention means these annotations exist only for compile-time checks; at runtime the
     * values are plain ints.
     */
    @IntDef({
            LikeType.ACTION_CANCEL,
            LikeType.ACTION_LIKE
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface LikeType {
        /**
         * action=0表示取消点赞，1表示点赞
         */
        int ACTION_CANCEL = 0;
        int ACTION_LIKE = 1;
    }

    @IntDef({
            LikeTargetType.TYPE_CATEGORY ,
            LikeTargetType.TYPE_COURSE ,
            LikeTargetType.TYPE_COMMENT ,
            LikeTargetType.TYPE_PRODUCT ,
            LikeTargetType.TYPE_OPEN_COURSE
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface LikeTargetType{
        /**
         * targetType: 点赞目标类型 —— 1课程 2专栏
         */
        int TYPE_CATEGORY = 2;
        // Course shares value 1 with CommentTargetType.TYPE_COURSE, but TYPE_CATEGORY here is 2
        // while CommentTargetType.TYPE_CATEGORY is 0, so values must not be moved between the two
        // annotations.
        int TYPE_COURSE = 1;

        /**
         * 点赞目标类型(精确到课程和单元 ) —— 1课程 3评论  4产品（课程or专栏）5公开课
         */
        int TYPE_COMMENT = 3;
        int TYPE_PRODUCT = 4;
        int TYPE_OPEN_COURSE = 5;


    }

    @IntDef({
            CommentTargetType.TYPE_CATEGORY ,
            CommentTargetType.TYPE_COURSE ,
            CommentTargetType.TYPE_OPEN_COURSE
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface CommentTargetType{
        /**
         * 目标类型 0 专栏 1 课程 5 公开课
         */
        int TYPE_CATEGORY = 0;
        int TYPE_COURSE = 1;
        int TYPE_OPEN_COURSE = 5;

    }

    @IntDef({
            ClassityType.TYPE_BEFORE_CLASS ,
            ClassityType.TYPE_NORMAL_CLASS ,
            ClassityType.TYPE_AFTER_CLASS
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface ClassityType{
        /**
         * 分类：1 课前 2随堂 3课后
         */
        int TYPE_BEFORE_CLASS = 1;
        int TYPE_NORMAL_CLASS = 2;
        int TYPE_AFTER_CLASS = 3;
    }

    /**
     * As in the other groups, only the listed values pass the lint check, so any int outside 0 to
     * 2 passed where VipLevel is expected is flagged.
     */
    @IntDef({
        VipLevel.LEVLE_NONE,
        VipLevel.LEVLE_PRESS,
        VipLevel.LEVEL_GOLD
    }
    )
    @Retention(RetentionPolicy.SOURCE)
    public @interface VipLevel {
        int LEVLE_NONE = 0;
        int LEVLE_PRESS = 1;
        int LEVEL_GOLD = 2;
    }
}
