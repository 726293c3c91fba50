/*
 * Common contract for every node in a learning project's directory: identity, owning session,
 * content link, display name, type, optional parent, required or elective flag, progress and lock
 * state. Nested enums turn raw server ints into types, with a fallback for values they do not
 * know.
 */
package com.netease.edu.model.content.unit;

/**
 * 学习项目目录中的一个节点
 */
public interface Unit {

    /**
     * 节点类型：目录节点类型 STAGE，其余由内容类型决定
     */
    enum UnitType {
        /**
         * UNKNOWN is the fallback that fromInt returns; a raw value of -1 also maps to it.
         */
        UNKNOWN(-1),
        STAGE(1), // 阶段
        SUB_SESSION(10), // 子课程
        QUIZ(11), // 测验
        EXAM(12), // 考试
        QUESTIONNAIRE(13), // 问卷
        EDUOS_EXERCISE(14), // EduOS 练习
        EDUOS_EXAM(15); // EduOS 考试

        private final int value;

        UnitType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * 未知的值返回 UNKNOWN
         */
        public static UnitType fromInt(int value) {
            // Compares against each constant in declaration order: fromInt(12) returns EXAM, while
            // fromInt(2) returns UNKNOWN because no constant has value 2.
            for (UnitType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return UNKNOWN;
        }
    }

    /**
     * 必修、选修
     */
    enum TakenType {
        /**
         * NONE is both the 0 value and the fallback, so after conversion an unknown code can no
         * longer be told apart from 0.
         */
        NONE(0), REQUIRED(1), OPTION(2);

        private final int value;

        TakenType(int value) {
            this.value = value;
        }

        /**
         * 未知的值返回 NONE
         */
        public static TakenType fromInt(int value) {
            for (TakenType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return NONE;
        }
    }

    /**
     * 结业状态
     */
    enum GraduateStatus {
        /**
         * Only graduated, code 1, has a constant, and this enum has no fromInt, so callers compare
         * raw ints with getStatus().
         */
        GRADUATED(1);

        private final int status;

        GraduateStatus(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }
    }

    long getId();

    long getSessionId();

    long getContentId();

    String getName();

    UnitType getType();

    /**
     * 服务器返回的原始内容类型
     */
    int getContentType();

    long getParentUnitId();

    boolean hasParent();

    TakenType getTakenType();

    UnitLearnProgressInfo getLearnProgressInfo();

    String getUnitTimeProgressDes();

    boolean isLocked();

    String getLockContent();
}
