/*
 * Maps an order row: the buyer, the channel, the product with its type and package, prices, added
 * days, trade number and status. Product type and status are enums stored by ordinal.
 */
package cn.gallatec.resources.entity;

import cn.gallatec.resources.enums.OrdersStatusEnum;
import cn.gallatec.resources.enums.ProductTypeEnum;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;

/**
 * 订单
 */
@Entity
@DynamicInsert
@DynamicUpdate
@Data
@Table(name="orders")
public class Orders implements Serializable {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    /**
     * The Java field is userId but the column is uid. Example queries built from this entity set
     * userId.
     */
    @Column(name="uid")
    private String userId;
    @Column(name="user_phone")
    private String userPhone;
    @Column(name="channel_code")
    private String channelCode;
    private String name;
    @Column(name="product_id")
    private Long productId;
    @Column(name="product_type")
    private ProductTypeEnum productType;
    @Column(name="package_id")
    private Long packageId;
    /**
     * A whole-number Long, unlike externalPrice, which keeps the channel's value as text.
     */
    private Long price;
    /**
     * 渠道上报的价格
     */
    @Column(name="external_price")
    private String externalPrice;
    /**
     * The number of days this order adds.
     */
    @Column(name="add_days")
    private Integer addDays;
    /**
     * Trade number of the order, kept as a string.
     */
    @Column(name="trade_no")
    private String tradeNo;
    private OrdersStatusEnum status;
    /**
     * Kept by the database: set on insert, and gmt_modified on every change.
     */
    @Column(name="gmt_created", insertable = false, updatable = false)
    private Date gmtCreated;
    @Column(name="gmt_modified", insertable = false, updatable = false)
    private Date gmtModified;
}
