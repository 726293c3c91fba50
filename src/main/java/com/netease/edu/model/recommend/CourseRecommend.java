/*
 * Groups the integer-coded enums used by home-page course recommendations: resource types,
 * recommendation providers, search item types, book types and live status, plus a plain CourseType
 * with no codes. Each coded enum keeps its code in a private field set by the constructor and
 * offers a fromInt lookup that scans values(). They differ in what an unknown code yields: UNKNOWN
 * for ResourceType and null for the rest.
 */
package com.netease.edu.model.recommend;

/**
 * 首页-课程推荐
 *
 */
public interface CourseRecommend {

    public static enum ResourceType {
        /**
         * Codes 4 and 5 are absent here, so fromInt(4) falls through the loop and returns UNKNOWN,
         * and fromInt(-1) also returns UNKNOWN by matching that constant directly.
         */
        UNKNOWN(-1), SERIES(1), MICRO_SPECIAL(2), COURSE(3), BOOK(6), BOOK_DIGEST(7);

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

    public static enum RecommendProvider {
        /**
         * NUll is an ordinary constant with code 0, so fromInt(0) returns it rather than null;
         * only codes other than 0, 1 and 2 give null.
         */
        MACHINE(1), MANUAL(2), NUll(0);

        private int mType;

        private RecommendProvider(int type) {
            this.mType = type;
        }

        public static RecommendProvider fromInt(int type) {
            RecommendProvider[] types = RecommendProvider.values();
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

    public enum SearchItemType {
        /**
         * Codes are out of numeric order and have gaps: fromInt(13) returns BOOK_FULL while
         * fromInt(1) returns null. The lookup relies only on each code being distinct.
         */
        SERIES(25), MICRO_SPECIAL(30), COURSE_YKT(0), COURSE_YOC(3), VIDEO(4), LIVE(5), BOOK_AUDIO(15), BOOK_FULL(
                13), BOOK_LITE(14), ARTICAL(8), AUDIO(9), PDF(10), COLUMN(11);

        private int mType;

        private SearchItemType(int type) {
            this.mType = type;
        }

        public static SearchItemType fromInt(int type) {
            SearchItemType[] types = SearchItemType.values();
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
     * Carries no integer code and has no fromInt, unlike the other enums here.
     */
    public static enum CourseType {
        ykt, yooc
    }

    enum BookType {
        /**
         * Unlike most enums here, the code is read back through getValue rather than toInt; codes
         * 3, 4 and 5 map to FULL, LITE and AUDIO, and anything else gives null.
         */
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

    enum LiveStatusType {
        /**
         * Codes are spaced by five and listed out of numeric order; fromInt(15) returns ENDED, and
         * a code such as 5 returns null.
         */
        ENDED(15), // 直播结束
        CONVERTING(10), // 回放转码中
        ABOUT_TO_START(20), // 即将开播
        LIVE_IN_PROGRESS(0), // 直播中;
        PRESENTER_NO_SHOW_UP(25), // 主播未上线
        INVALID_LIVE(30), // 直播失效
        NOT_YET_START(35); // awaitingHosts等待上线;

        private int mLiveStatus;

        private LiveStatusType(int status) {
            this.mLiveStatus = status;
        }

        public int getValue() {
            return mLiveStatus;
        }

        public static LiveStatusType fromInt(int status) {
            LiveStatusType[] types = LiveStatusType.values();
            if (types != null && types.length > 0) {
                for (int i = 0; i < types.length; i++) {
                    if (types[i].mLiveStatus == status) {
                        return types[i];
                    }
                }
            } else {
                return null;
            }

            return null;
        }
    }
}
