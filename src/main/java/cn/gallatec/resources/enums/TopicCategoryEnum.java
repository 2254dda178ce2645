/*
 * Topic levels for preschool, primary and middle school with Chinese labels, plus a lookup by
 * constant name that falls back to YOUNG.
 */
package cn.gallatec.resources.enums;

public enum TopicCategoryEnum {
    /**
     * 学前
     */
    YOUNG("学前"),
    /**
     * 小学
     */
    PRIMARY("小学"),
    /**
     * 中学
     */
    MIDDLE("中学");


    String name;

    TopicCategoryEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * 按枚举名获取，获取失败固定返回YOUNG
     * @param name
     * @return
     */
    public static TopicCategoryEnum getByNameWithDefault(String name) {
        if (name == null) {
            return TopicCategoryEnum.YOUNG;
        }
        // Matches name(), the constant identifier such as "PRIMARY", not the label field; the
        // match is case-sensitive, so "primary" or a label falls through to YOUNG.
        for (TopicCategoryEnum topicCategoryEnum : TopicCategoryEnum.values()) {
            if (topicCategoryEnum.name().equals(name)) {
                return topicCategoryEnum;
            }
        }
        return TopicCategoryEnum.YOUNG;
    }


}
