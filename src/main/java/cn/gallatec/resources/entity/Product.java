/*
 * Maps a product row that a channel sells for a package. It carries a product type, a regular
 * price, a first-month price and the number of days a purchase adds.
 */
package cn.gallatec.resources.entity;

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
 * 产品
 */
@Entity
@DynamicInsert
@DynamicUpdate
@Data
@Table(name="product")
public class Product implements Serializable {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    @Column(name="channel_code")
    private String channelCode;
    @Column(name="package_id")
    private Long packageId;
    private String name;
    private ProductTypeEnum type;
    private Long price;
    /**
     * A separate price column from price; either may be null, since inserts omit null fields.
     */
    @Column(name="first_month_price")
    private Long firstMonthPrice;
    /**
     * A purchase of this product adds this many days; Orders has a column of the same name.
     */
    @Column(name="add_days")
    private Integer addDays;
    /**
     * Kept by the database: set on insert, and gmt_modified on every change.
     */
    @Column(name="gmt_created", insertable = false, updatable = false)
    private Date gmtCreated;
    @Column(name="gmt_modified", insertable = false, updatable = false)
    private Date gmtModified;
}
