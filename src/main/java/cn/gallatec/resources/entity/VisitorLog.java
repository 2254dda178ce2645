/*
 * Maps a visit record holding a user uid, a channel and a day. The database keeps the created and
 * modified times.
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
 * 访问日志，由渠道写入
 */
@Entity
@DynamicInsert
@DynamicUpdate
@Data
@Table(name="visitor_log")
public class VisitorLog implements Serializable {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    private String uid;
    /**
     * This column is named channel, not channel_code as in most other tables.
     */
    private String channel;
    /**
     * A string day, so it is matched and ordered as text.
     */
    private String day;
    /**
     * Kept by the database: set on insert, and gmt_modified on every change.
     */
    @Column(name="gmt_created", insertable = false, updatable = false)
    private Date gmtCreated;
    @Column(name="gmt_modified", insertable = false, updatable = false)
    private Date gmtModified;
}
