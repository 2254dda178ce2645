/*
 * Maps one row of the daily_report table: channel and package keys, integer counters and payment
 * counts, ratio-like figures kept as strings, and created and modified timestamps. Lombok supplies
 * accessors, equality and the string form.
 */
package cn.gallatec.resources.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;

/**
 * DynamicInsert makes Hibernate insert only non-null columns, and DynamicUpdate makes it update
 * only changed columns, so database defaults apply to fields left null.
 */
@Entity
@DynamicInsert
@DynamicUpdate
@Data
@Table(name="daily_report")
public class DailyReport implements Serializable {
    /**
     * No generator is declared, so the id must be assigned before the entity is persisted.
     */
    @Id
    private Long id;
    /**
     * Fields without a Column annotation map to columns named by the configured naming strategy.
     */
    private String day;
    @Column(name="channel_code")
    private String channelCode;
    @Column(name="package_id")
    private Long packageId;
    @Column(name="package_title")
    private String packageTitle;
    private Integer pv;
    private Integer uv;
    @Column(name="monthly_payment")
    private Integer monthlyPayment;
    @Column(name="quarterly_payment")
    private Integer quarterlyPayment;
    @Column(name="yearly_payment")
    private Integer yearlyPayment;
    @Column(name="total_payment")
    private Integer totalPayment;
    @Column(name="consecutive_monthly")
    private Integer consecutiveMonthly;
    @Column(name="append_consecutive_monthly")
    private Integer appendConsecutiveMonthly;
    @Column(name="continue_consecutive_monthly")
    private Integer continueConsecutiveMonthly;
    /**
     * Conversion figures are held as text, and the entity does no parsing or arithmetic on them.
     */
    @Column(name="monthly_conversion")
    private String monthlyConversion;
    @Column(name="quarterly_conversion")
    private String quarterlyConversion;
    @Column(name="yearly_conversion")
    private String yearlyConversion;
    @Column(name="consecutive_conversion")
    private String consecutiveConversion;
    @Column(name="per_capita_play")
    private String perCapitaPlay;
    @Column(name="total_conversion")
    private String totalConversion;
    @Column(name="append_total_conversion")
    private String appendTotalConversion;
    @Column(name="gmt_created")
    private Date gmtCreated;
    @Column(name="gmt_modified")
    private Date gmtModified;
    @Column(name="vip_uv")
    private Integer vipUv;
    @Column(name="wait_vip_uv")
    private Integer waitVipUv;
    @Column(name="vip_proportion")
    private String vipProportion;
}
