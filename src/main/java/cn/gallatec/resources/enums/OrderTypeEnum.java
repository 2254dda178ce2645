/*
 * Order types, holding one constant with a Chinese label for group purchase.
 */
package cn.gallatec.resources.enums;

/**
 * 订单类型
 */
public enum OrderTypeEnum {
    /**
     * 拼团
     */
    GROUP_PURCHASE("拼团");

    String name;

    OrderTypeEnum(String name) {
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
