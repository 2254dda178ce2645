/*
 * Lists how a course's media plays, continuously or single-episode, each with a Chinese label.
 */
package cn.gallatec.resources.enums;

/**
 * 媒资播放类型
 */
public enum CourseContinuityEnum {
    /**
     * 连续播放
     */
    CONTINUOUS("连续播放"),
    /**
     * 单集播放
     */
    SINGLE("单集播放");

    String name;

    CourseContinuityEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the label, not the constant name, so valueOf(toString()) does not round-trip.
     */
    @Override
    public String toString() {
        return name;
    }
}
