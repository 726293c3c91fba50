/*
 * Maps a recommended resource to a box type and then creates the matching view. resolveBoxType
 * combines the resource type with the list's display style. createBox turns that box type, plus an
 * optional second-style flag, into an AbstractItemBox. The three enums convert between integer
 * codes and constants through fromInt and toInt.
 */
package com.netease.edu.box.recommend;

import android.content.Context;

/**
 * 创建RECOMMEND BOX的工厂类
 */
public class RecommendBoxFactory {

    /**
     * Returns null when either argument is null; otherwise the result is Book, CompositeCourse,
     * CourseGroup, Normal or Big. Example: VIDEO with SMALL gives Normal, VIDEO with BIG gives
     * Big, and BOOK gives Book under both styles.
     */
    public static RecommendBoxType resolveBoxType(ResourceType resourceType, DisplayStyle displayStyle) {
        RecommendBoxType boxType = null;
        if (resourceType == null || displayStyle == null) {
            return boxType;
        }
        switch (displayStyle) {
            case SMALL:
                boxType = smallBoxType(resourceType);
                break;
            case BIG:
                boxType = bigBoxType(resourceType);
                break;
            default:
                break;
        }
        return boxType;
    }

    /**
     * The small and big mappings differ only in the fallback: every type not listed becomes Normal
     * in small style and Big in big style.
     */
    private static RecommendBoxType smallBoxType(ResourceType resourceType) {
        RecommendBoxType boxType = null;
        switch (resourceType) {
            case BOOK:
                boxType = RecommendBoxType.Book;
                break;
            case MICRO_SPECIAL: //专题
            case SERIES:
                boxType = RecommendBoxType.CompositeCourse;// 创建composite ITEM
                break;
            case COURSE_GROUP:// 教程组
                boxType = RecommendBoxType.CourseGroup;
                break;
            default:
                boxType = RecommendBoxType.Normal;// 创建一个普通
                break;
        }
        return boxType;
    }

    private static RecommendBoxType bigBoxType(ResourceType resourceType) {
        RecommendBoxType boxType = null;
        switch (resourceType) {
            case BOOK:
                boxType = RecommendBoxType.Book;
                break;
            case SERIES:
            case MICRO_SPECIAL:
                boxType = RecommendBoxType.CompositeCourse;// 创建composite ITEM
                break;
            case COURSE_GROUP:
                boxType = RecommendBoxType.CourseGroup;
                break;
            default:
                boxType = RecommendBoxType.Big;// 创建一个大图
                break;
        }
        return boxType;
    }

    public static AbstractItemBox createBox(Context context, RecommendBoxType boxType) {
        // Shorthand for the first style.
        return createBox(context, boxType, false);
    }

    public static AbstractItemBox createBox(Context context, RecommendBoxType boxType, boolean isSecondStyle) {
        AbstractItemBox box = null;
        // A null type or context yields null rather than a box.
        if (boxType == null || context == null) {
            return box;
        }
        // Only Big, Book, CompositeCourse and Normal have a second style; the other types ignore
        // isSecondStyle.
        switch (boxType) {
            case Big:
                if (isSecondStyle){
                    box=new BigImageItemBox2(context);
                }else {
                    box = new BigImageItemBox(context);
                }
                break;
            case Book:
                if (isSecondStyle){
                    box=new BookItemBox2(context);
                }else {
                    box = new BookItemBox(context);
                }
                break;
            case CompositeCourse:
                if (isSecondStyle){
                    box = new CompositeCourseItemBox2(context);
                }else {
                    box = new CompositeCourseItemBox(context);
                }
                break;
            case GroupItem:
                box = new GroupItemBox(context);
                break;
            case GroupColumn:
                box = new LectorGroupItemBox(context);
                break;
            case Normal:
                if (isSecondStyle){
                    // Normal goes through NormalResourceItemBox.Builder, which picks the
                    // right-hand layout variant.
                    box = new NormalResourceItemBox.Builder(context).setSecondStyle().build();
                }else {
                    box = new NormalResourceItemBox.Builder(context).build();
                }
                break;
            case NormalTitle:
                box = new NormalTitleItemBox(context);
                break;
            case CourseGroup:
                box = new CourseGroupBox(context);
                break;
            case Video:
                box = new VideoResourceItemBox(context);
                break;
            case Comment:
                // Comment falls through into default, which only breaks, so the result is still
                // the comment box.
                box = new CommentResourceItemBox(context);
            default:
                break;
        }
        return box;
    }

    /**
     * Box types with integer codes 111 to 120. The codes are distinct, so fromInt finds at most
     * one match.
     */
    public enum RecommendBoxType {

        Big(111),// 大图片的
        Book(112),// 书籍的
        CompositeCourse(113), // 复合课程的
        GroupColumn(114),// 动态组集栏的
        GroupItem(115), // 动态组集合的
        Normal(116),// 普通的
        NormalTitle(117),// 普通+标题的
        CourseGroup(118),
        Video(119),
        Comment(120);

        private int mType;

        RecommendBoxType(int type) {
            this.mType = type;
        }

        /** 通过类型标识,获取相应的类型枚举 */
        public static RecommendBoxType fromInt(int type) {
            // Linear scan of values(). An unknown code returns null, so callers must handle null.
            // Example: fromInt(116) gives Normal and fromInt(121) gives null.
            RecommendBoxType[] types = values();
            if (types == null || types.length <= 0) {
                return null;
            }
            for (int index = 0; index < types.length; ++index) {
                if (types[index].mType == type) {
                    return types[index];
                }
            }
            return null;
        }

        /**
         * Inverse of fromInt: passing a constant's toInt value to fromInt returns that constant.
         */
        public int toInt() {
            return mType;
        }
    }

    /**
     * Resource types keyed by code. Codes 12 to 14 and 16 have no constant, so fromInt returns
     * null for them.
     */
    public enum ResourceType {
        SERIES(1),
        MICRO_SPECIAL(2),
        COURSE(3),
        VIDEO(4),
        LIVE(5),
        BOOK(6),
        BOOK_DIGEST(7),
        ARTICAL(8),
        AUDIO(9),
        PDF(10),
        COURSE_GROUP(11),
        TOPIC(15), // 话题
        RATING(17), // 评分
        COMMENT(18); // 评论

        private int mType;

        ResourceType(int type) {
            this.mType = type;
        }

        public static ResourceType fromInt(int type) {
            ResourceType[] types = values();
            if (types == null || types.length <= 0) {
                return null;
            }
            for (int index = 0; index < types.length; ++index) {
                if (types[index].mType == type) {
                    return types[index];
                }
            }
            return null;
        }

        public int toInt() {
            return mType;
        }
    }

    /** 推荐列表展示样式 */
    public enum DisplayStyle {
        SMALL(1), // 小图
        BIG(2); // 大图

        private int mType;

        DisplayStyle(int type) {
            this.mType = type;
        }

        /**
         * Only 1 and 2 map to a style. Any other code gives null, which resolveBoxType then turns
         * into a null box type.
         */
        public static DisplayStyle fromInt(int type) {
            DisplayStyle[] types = values();
            if (types == null || types.length <= 0) {
                return null;
            }
            for (int index = 0; index < types.length; ++index) {
                if (types[index].mType == type) {
                    return types[index];
                }
            }
            return null;
        }

        public int toInt() {
            return mType;
        }
    }
}
