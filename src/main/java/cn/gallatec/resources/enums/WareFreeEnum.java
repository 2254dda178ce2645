/*
 * Whether a courseware item is free or charged, each with a Chinese label.
 */
package cn.gallatec.resources.enums;

/**
 * 课件是否免费
 */
public enum WareFreeEnum {
    /**
     * 免费
     */
    FREE("免费"),
    /**
     * 收费
     */
    CHARGE("收费");

    String name;

    WareFreeEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the label instead of the constant name.
     */
    @Override
    public String toString() {
        return name;
    }
}
