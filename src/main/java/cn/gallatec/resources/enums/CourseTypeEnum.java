/*
 * Course types, with COURSE as the only constant, carrying a Chinese label.
 */
package cn.gallatec.resources.enums;

/**
 * 课程类型
 */
public enum CourseTypeEnum {
    /**
     * 课程
     */
    COURSE("课程");

    String name;

    CourseTypeEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the label instead of the name COURSE.
     */
    @Override
    public String toString() {
        return name;
    }
}
