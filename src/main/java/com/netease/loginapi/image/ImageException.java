package com.netease.loginapi.image;

/**
 * 图片异常
 */
public class ImageException extends RuntimeException {

    /**
     * 警告的级别
     */
    public enum SeriousLevel {
        NORMAL, SERIOUS
    }

    /**
     * 构造一个图片异常
     *
     * @param level   警告级别
     * @param message 警告信息
     */
    public ImageException(SeriousLevel level, String message) {
        super(message);
        this.level = level;
    }

    /**
     * 构造一个图片异常
     *
     * @param message 警告信息
     */
    public ImageException(String message) {
        super(message);
    }

    /**
     * 构造一个图片异常
     *
     * @param cause 异常原因
     * @param level 警告级别
     */
    public ImageException(Throwable cause, SeriousLevel level) {
        // Records the given level.
        super(cause);

        this.level = level;
    }

    /**
     * 将Exception包装为一个ImageException
     *
     * @param e 异常原因
     * @return 异常实例
     */
    public static ImageException wrap(Exception e) {
        // An existing ImageException passes through unwrapped. Any other exception is wrapped at
        // NORMAL level.
        return e instanceof ImageException ? (ImageException) e : new ImageException(e, SeriousLevel.NORMAL);
    }

    /**
     * 返回警告级别
     *
     * @return 警告级别
     */
    public SeriousLevel getLevel() {
        // Never null; NORMAL unless a constructor with a level argument set another level.
        return level;
    }

    /**
     * 警告级别，默认为一般的警告
     */
    private SeriousLevel level = SeriousLevel.NORMAL;

}
