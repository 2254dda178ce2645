/*
 * Record statuses with Chinese display labels; toString returns the label, so string conversion
 * gives the label rather than the constant name. Integer codes 0, 1 and 2 map to NORMAL, DEL and
 * CLOSE through getBaseStatusEnum, and the show set holds the statuses shown on the user side.
 */
package cn.gallatec.resources.enums;

import java.util.HashSet;
import java.util.Set;

/**
 * 状态
 */
public enum BaseStatusEnum {
    /**
     * 正常
     */
    NORMAL("正常"),
    /**
     * 已删除
     */
    DEL("已删除"),
    /**
     * 关闭
     */
    CLOSE("关闭");
    /**
     * 用户端显示的状态
     */
    public static Set<BaseStatusEnum> show = new HashSet<>();

    static {
        // Only NORMAL is user-visible; DEL and CLOSE stay out of show.
        show.add(NORMAL);
    }

    String name;

    /**
     * Any code outside 0 to 2, e.g. 5, returns null; a null status throws NullPointerException
     * when the switch unboxes it.
     */
    public static BaseStatusEnum getBaseStatusEnum(Integer status) {
        switch (status) {
            case 0:
                return NORMAL;
            case 1:
                return DEL;
            case 2:
                return CLOSE;
            default:
                return null;
        }
    }

    BaseStatusEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
