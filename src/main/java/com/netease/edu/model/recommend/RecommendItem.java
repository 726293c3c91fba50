/*
 * Defines the contract shared by recommendation items. It has accessors for resource type, display
 * style, title, link, identifiers, app type and creation time, and setters for the subscribed and
 * hidden flags and the creation time. Alongside sits a set of integer-coded enums, each mapping
 * codes to constants through a fromInt scan over values(). Unknown codes give UNKNOWN for
 * ResourceType and null for every other enum.
 */
package com.netease.edu.model.recommend;

/**
 * 推荐课程基类
 * 
 *
 */
public interface RecommendItem {

    /**
     * As an interface field it is implicitly public, static and final. It holds eleven of the
     * fifteen ResourceType constants, leaving out UNKNOWN, TOPIC, RATING and COMMENT. It can name
     * ResourceType ahead of the enum's declaration because member types are visible throughout the
     * interface body.
     */
    ResourceType[] defaultResourceTypes = { ResourceType.SERIES, ResourceType.MICRO_SPECIAL, ResourceType.COURSE,
            ResourceType.VIDEO, ResourceType.LIVE, ResourceType.BOOK, ResourceType.BOOK_DIGEST, ResourceType.ARTICAL,
            ResourceType.AUDIO, ResourceType.PDF, ResourceType.COURSE_GROUP };

    public static enum ResourceType {
        /**
         * Codes 1 to 11 run consecutively, then jump to 15, 17 and 18, with COMMENT listed after
         * RATING. Declaration order does not matter to fromInt because every code is distinct, and
         * fromInt(16) returns UNKNOWN.
         */
        UNKNOWN(-1), SERIES(1), MICRO_SPECIAL(2), COURSE(3), VIDEO(4), LIVE(5), BOOK(6), BOOK_DIGEST(7), ARTICAL(8), AUDIO(
                9), PDF(10), COURSE_GROUP(11),

        TOPIC(15),

        RATING(18),

        COMMENT(17),;

        private int mType;

        private ResourceType(int type) {
            this.mType = type;
        }

        public static ResourceType fromInt(int type) {
            ResourceType[] types = ResourceType.values();
            if (types != null && types.length > 0) {
                for (int i = 0; i < types.length; i++) {
                    if (types[i].mType == type) {
                        return types[i];
                    }
                }
            } else {
                return null;
            }

            return UNKNOWN;
        }

        public int toInt() {
            return mType;
        }
    }

    /**
     * A separate type from CourseRecommend.BookType even though it carries the same three codes,
     * so a value of one cannot be passed where the other is expected.
     */
    enum BookType {
        FULL(3), LITE(4), AUDIO(5);

        private int value;

        BookType(int value) {
            this.value = value;
        }

        /**
         * value属性的get方法
         * 
         * @return 返回成员变量value
         */
        public int getValue() {
            return value;
        }

        public static BookType fromInt(int value) {
            BookType[] types = BookType.values();
            if (types != null && types.length > 0) {
                for (int i = 0; i < types.length; i++) {
                    if (types[i].value == value) {
                        return types[i];
                    }
                }
            } else {
                return null;
            }

            return null;
        }
    }

    enum AppType {
        /**
         * Code 4 is unused, so fromInt(4) returns null; ENTERPRISE sits at 5.
         */
        YKT(0), YOC(1), MOC(2), K12(3),
        ENTERPRISE(5);

        private final int mType;

        AppType(int type) {
            mType = type;
        }

        public static AppType fromInt(int type) {
            AppType[] types = values();
            if (types != null && types.length > 0) {
                for (int i = 0; i < types.length; i++) {
                    if (types[i].mType == type) {
                        return types[i];
                    }
                }
            } else {
                return null;
            }
            return null;
        }

        public int toInt() {
            return mType;
        }
    }

    enum Reason {
        RECOMMEND(1), FOLLOW(2);

        private final int mType;

        Reason(int type) {
            this.mType = type;
        }

        public static Reason fromInt(int type) {
            Reason[] types = values();
            if (types != null && types.length > 0) {
                for (int i = 0; i < types.length; i++) {
                    if (types[i].mType == type) {
                        return types[i];
                    }
                }
            } else {
                return null;
            }
            return null;
        }

        public int toInt() {
            return mType;
        }
    }

    /**
     * Reuses four of the codes in CourseRecommend.LiveStatusType; a code with no entry here, such
     * as 10, makes fromInt return null.
     */
    enum RecommendLiveUnitState {
        WILL_START(20), // 即将开播
        NOT_START(35), // 等待主播上线
        LIVEING(0), // 进行中
        END(15), // 已结束
        ;

        private int mType;

        RecommendLiveUnitState(int type) {
            this.mType = type;
        }

        public static RecommendLiveUnitState fromInt(int type) {
            RecommendLiveUnitState[] types = values();
            if (types != null && types.length > 0) {
                for (int i = 0; i < types.length; i++) {
                    if (types[i].mType == type) {
                        return types[i];
                    }
                }
            } else {
                return null;
            }
            return null;
        }
    }

    enum PhotoSize {
        /**
         * BIG is 1 and SMALL is 0; any other code gives null, and there is no toInt to read the
         * code back.
         */
        BIG(1), SMALL(0);

        private int mType;

        PhotoSize(int type) {
            this.mType = type;
        }

        public static PhotoSize fromInt(int type) {
            PhotoSize[] types = values();
            if (types != null && types.length > 0) {
                for (int i = 0; i < types.length; i++) {
                    if (types[i].mType == type) {
                        return types[i];
                    }
                }
            } else {
                return null;
            }
            return null;
        }
    }

    enum DataProvider {
        /**
         * Codes 1 and 4 are unused. fromInt(2) returns MOOC, whereas AppType maps 2 to MOC and 1
         * to YOC, so the two enums are not interchangeable by code.
         */
        YKT(0), MOOC(2), K12(3), ENTERPRISE_CLOUD(5);

        private int mType;

        DataProvider(int type) {
            this.mType = type;
        }

        public static DataProvider fromInt(int type) {
            DataProvider[] types = values();
            if (types != null && types.length > 0) {
                for (int i = 0; i < types.length; i++) {
                    if (types[i].mType == type) {
                        return types[i];
                    }
                }
            } else {
                return null;
            }
            return null;
        }

        public int toInt() {
            return mType;
        }
    }

    enum RecommendProvider {
        /**
         * Distinct from CourseRecommend.RecommendProvider: there is no code 0 here, so fromInt(0)
         * returns null instead of a constant.
         */
        MACHINE(1), MANUAL(2);

        private int mType;

        RecommendProvider(int type) {
            this.mType = type;
        }

        public static RecommendProvider fromInt(int type) {
            RecommendProvider[] types = values();
            if (types != null && types.length > 0) {
                for (int i = 0; i < types.length; i++) {
                    if (types[i].mType == type) {
                        return types[i];
                    }
                }
            } else {
                return null;
            }
            return null;
        }

        public int toInt() {
            return mType;
        }
    }

    public static enum OperationProvider {
        /**
         * Codes run 1 to 3 with no gaps; anything outside that range gives null.
         */
        DiscoveryColumn(1), Bannel(2), RecommendColumnGroup(3);

        private int mType;

        private OperationProvider(int type) {
            this.mType = type;
        }

        public static OperationProvider fromInt(int type) {
            OperationProvider[] types = values();
            if (types != null && types.length > 0) {
                for (int i = 0; i < types.length; i++) {
                    if (types[i].mType == type) {
                        return types[i];
                    }
                }
            } else {
                return null;
            }
            return null;
        }

        public int toInt() {
            return mType;
        }
    }

    /**
     * 课程、系列课列表样式
     * 
     * <pre>
     *  显示子样式定义 : 1  小列表
     *                  2  大列表
     *                            
     * </pre>
     */
    public static enum DisplayStyle {
        /**
         * fromInt(1) returns SMALL and fromInt(2) returns BIG; any other code, including 0, gives
         * null.
         */
        SMALL(1), BIG(2);

        private int mType;

        private DisplayStyle(int type) {
            this.mType = type;
        }

        public static DisplayStyle fromInt(int type) {
            DisplayStyle[] types = values();
            if (types != null && types.length > 0) {
                for (int i = 0; i < types.length; i++) {
                    if (types[i].mType == type) {
                        return types[i];
                    }
                }
            } else {
                return null;
            }

            return null;
        }

        public int toInt() {
            return mType;
        }
    }

    ResourceType getResourceType();

    /**
     * 获取课程、系列课列表样式
     */
    DisplayStyle getDisplayStyle();

    boolean isSubscribed();

    String getRecommendAlgInfo();

    String getRequestId();

    void setCreateTime(long createTime);

    String getTitle();

    void setSubscribed(boolean subscribed);

    /**
     * setHidden with isHidden, like setSubscribed with isSubscribed, forms a read-write pair, so
     * callers can change these flags after an item exists.
     */
    void setHidden(boolean hidden);

    boolean isHidden();

    String getLink();

    /**
     * Returns a raw int rather than AppType; AppType.fromInt converts it and yields null for codes
     * such as 4.
     */
    int getAppType();

    String getActionScene();

    long getCreateTime();

    String getResourceId();
}
