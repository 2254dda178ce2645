/*
 * Two administrator ranks, super and ordinary, each holding a Chinese label.
 */
package cn.gallatec.resources.enums;

public enum CmsUserSuperEnum {
    /**
     * 超级管理员
     */
    SUPER("超级管理员"),
    NO_SUPER("管理员");

    private String name;

    CmsUserSuperEnum(String name) {
        this.name = name;
    }
}
