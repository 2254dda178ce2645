/*
 * Product plans, each pairing a Chinese label with a java.util.Calendar field constant and an
 * amount of that unit, the two arguments Calendar.add takes; toString returns the label.
 */
package cn.gallatec.resources.enums;

import java.util.Calendar;

/**
 * 产品类型枚举
 */
public enum ProductTypeEnum {
    /**
     * 免费赠送
     */
    COMPLIMENTARY("免费赠送",Calendar.DATE,7),

    /**
     * 月包
     */
    MONTHLY("月包",Calendar.MONTH,1),
    /**
     * 季包
     */
    QUARTERLY("季包",Calendar.MONTH,3),
    /**
     * 年包
     */
    YEARLY("年包",Calendar.YEAR,1),
    /**
     * 连续包月
     */
    CONSECUTIVE_MONTHLY("连续包月",Calendar.MONTH,1),
    /**
     * 终身
     */
    FOREVER("终身",Calendar.DATE,36500)
    ;

    String name;
    Integer type;
    Integer quantity;

    /**
     * type must be a Calendar field such as Calendar.MONTH: QUARTERLY is 3 of Calendar.MONTH, and
     * FOREVER is 36500 of Calendar.DATE.
     */
    ProductTypeEnum(String name, Integer type, Integer quantity) {
        this.name = name;
        this.type = type;
        this.quantity = quantity;
    }

    public String getName() {
        return name;
    }

    public Integer getType() {
        return type;
    }

    public Integer getQuantity() {
        return quantity;
    }

    @Override
    public String toString() {
        return name;
    }
}
