/*
 * Maps a channel row: its code, display title, signing secret, sort weight and status. Lombok's
 * @Data supplies accessors, equals and hashCode over all fields.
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
 * 渠道
 */
@Entity
@DynamicInsert
@DynamicUpdate
@Data
@Table(name="channel")
public class Channel implements Serializable {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    /**
     * SignHelper finds channels by this value through ChannelRepository.findByCode.
     */
    private String code;
    private String title;
    /**
     * 签名密钥
     */
    private String secret;
    /**
     * A plain stored number; nothing in this class orders by it.
     */
    private Integer sort;
    private BaseStatusEnum status;
    /**
     * Kept by the database: set on insert, and gmt_modified on every change.
     */
    @Column(name="gmt_created", insertable = false, updatable = false)
    private Date gmtCreated;
    @Column(name="gmt_modified", insertable = false, updatable = false)
    private Date gmtModified;
}
