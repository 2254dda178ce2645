/*
 * Lists a course detail page's template, list or grid, each with a Chinese label.
 */
package cn.gallatec.resources.enums;

/**
 * 课程详情页模板类型
 */
public enum CourseTemplateEnum {
    /**
     * 列表模板
     */
    LIST("列表模板"),
    /**
     * 宫格模板
     */
    GRID("宫格模板");

    String name;

    CourseTemplateEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the label, so logs and JSON written through toString show Chinese text.
     */
    @Override
    public String toString() {
        return name;
    }
}
