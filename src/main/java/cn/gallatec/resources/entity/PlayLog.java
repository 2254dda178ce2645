/*
 * Maps a play record: user uid, channel code, package id and play date. The database fills both
 * timestamps, so only these four fields are written on insert.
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
 * 播放日志，由渠道的播放器写入
 */
@Entity
@DynamicInsert
@DynamicUpdate
@Data
@Table(name="play_log")
public class PlayLog implements Serializable {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    private String uid;
    @Column(name="channel_code")
    private String channelCode;
    /**
     * Holds a Package.id with no declared JPA relation.
     */
    @Column(name="package_id")
    private Long packageId;
    /**
     * Kept as a string, so range queries and ordering on it compare text, not dates.
     */
    @Column(name="play_date")
    private String playDate;
    /**
     * Kept by the database: set on insert, and gmt_modified on every change.
     */
    @Column(name="gmt_created", insertable = false, updatable = false)
    private Date gmtCreated;
    @Column(name="gmt_modified", insertable = false, updatable = false)
    private Date gmtModified;
}
