/*
 * Maps one row per logged API call: caller uid and channel code, client IP, method name, request
 * URL, request parameters and returned data. The payload fields are plain strings, so any
 * serialising happens before the save.
 */
package cn.gallatec.resources.entity;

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
 * 接口调用日志
 */
@Entity
@DynamicInsert
@DynamicUpdate
@Data
@Table(name="operation_log")
public class OperationLog implements Serializable {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    /**
     * The field is named uId, so Lombok generates getUId and setUId, while the column is uid.
     */
    @Column(name="uid")
    private String uId;
    @Column(name="channel_code")
    private String channelCode;
    private String ip;
    @Column(name="method_name")
    private String methodName;
    @Column(name="request_url")
    private String requestUrl;
    /**
     * Holds the request parameters as text; the name says JSON, but this mapping does not check
     * the format.
     */
    @Column(name="param_json")
    private String paramJson;
    @Column(name="return_data")
    private String returnData;
    /**
     * Kept by the database: set on insert, and gmt_modified on every change.
     */
    @Column(name="gmt_created", insertable = false, updatable = false)
    private Date gmtCreated;
    @Column(name="gmt_modified", insertable = false, updatable = false)
    private Date gmtModified;
}
