/*
 * Binds the signed order fields that a channel sends, together with the status, type and
 * time-range fields used when orders are queried.
 */
package cn.gallatec.resources.vo;

import cn.gallatec.resources.enums.OrderTypeEnum;
import cn.gallatec.resources.enums.OrdersStatusEnum;

import java.util.Date;

import lombok.Data;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 订单通知与订单查询的参数
 */
@Data
public class OrdersVO {
    private String sign;
    private String channelCode;
    private String userId;
    private String userPhone;
    private String name;
    private String productId;
    private String tradeNo;
    private String originalTradeNo;
    private Integer addDays;
    /**
     * 渠道上报的价格，原样记录
     */
    private String price;
    private OrdersStatusEnum status;
    private Boolean firstBuy;
    private OrderTypeEnum orderType;
    /**
     * Request text in this pattern, a date followed by HH:mm:ss, binds to startTime; text in other
     * shapes fails to bind.
     */
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date startTime;
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date endTime;
}
