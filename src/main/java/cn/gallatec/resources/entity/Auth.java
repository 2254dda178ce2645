/*
 * Maps a row of the auth table linking a user uid, a channel code and a package pid to a time
 * window and a status. Through @DynamicInsert and @DynamicUpdate, null fields are left out of
 * INSERT and only changed columns go into UPDATE.
 */
package cn.gallatec.resources.entity;

import cn.gallatec.resources.enums.BaseStatusEnum;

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
 * 用户授权，按用户、渠道和包记录授权期
 */
@Entity
@DynamicInsert
@DynamicUpdate
@Data
@Table(name="auth")
public class Auth implements Serializable {
    /**
     * Filled by the database's identity column; null until the entity is saved.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    private String uid;
    @Column(name="channel_code")
    private String channelCode;
    /**
     * 包id
     */
    private Long pid;
    private String title;
    @Column(name="start_time")
    private Date startTime;
    @Column(name="end_time")
    private Date endTime;
    private BaseStatusEnum status;
    /**
     * Kept by the database: set on insert, and gmt_modified on every change.
     */
    @Column(name="gmt_created", insertable = false, updatable = false)
    private Date gmtCreated;
    @Column(name="gmt_modified", insertable = false, updatable = false)
    private Date gmtModified;
}
