/*
 * Maps a member row pairing a channel with an external user id. It holds no other fields apart
 * from the database-kept timestamps.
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
 * 渠道用户
 */
@Entity
@DynamicInsert
@DynamicUpdate
@Data
@Table(name="member")
public class Member implements Serializable {
    /**
     * Generated by the database's identity column when the member is saved.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    /**
     * 渠道号
     */
    private String channel;
    /**
     * A string because the id comes from the channel, not from this database.
     */
    @Column(name="user_id")
    private String userId;
    /**
     * Kept by the database: set on insert, and gmt_modified on every change.
     */
    @Column(name="gmt_created", insertable = false, updatable = false)
    private Date gmtCreated;
    @Column(name="gmt_modified", insertable = false, updatable = false)
    private Date gmtModified;
}
