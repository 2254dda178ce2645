/*
 * Order statuses, holding only ORDER with a Chinese label.
 */
package cn.gallatec.resources.enums;

/**
 * 订单状态
 */
public enum OrdersStatusEnum {
    /**
     * 订购
     */
    ORDER("订购");

    String name;

    OrdersStatusEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * toString gives the label; the JPA column uses the ordinal.
     */
    @Override
    public String toString() {
        return name;
    }
}
