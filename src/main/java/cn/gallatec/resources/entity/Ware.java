/*
 * Maps a courseware row in a course: code, title, sort weight, duration, free flag, cover image,
 * play URL and status. Its enum fields are stored by ordinal.
 */
package cn.gallatec.resources.entity;

import cn.gallatec.resources.enums.BaseStatusEnum;
import cn.gallatec.resources.enums.WareFreeEnum;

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
 * 课件
 */
@Entity
@DynamicInsert
@DynamicUpdate
@Data
@Table(name="ware")
public class Ware implements Serializable {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    /**
     * Holds a Course.id with no declared JPA relation.
     */
    @Column(name="course_id")
    private Long courseId;
    private String code;
    private String title;
    private Integer sort;
    /**
     * Length in seconds, held apart from the display string totalTime. This mapping does not keep
     * the two in step.
     */
    @Column(name="total_second")
    private Integer totalSecond;
    @Column(name="total_time")
    private String totalTime;
    /**
     * Stored by ordinal, so FREE is 0 and CHARGE is 1; the Chinese labels are not stored.
     */
    @Column(name="is_free")
    private WareFreeEnum isFree;
    @Column(name="icon_img")
    private String iconImg;
    @Column(name="play_url")
    private String playUrl;
    /**
     * Also stored by ordinal.
     */
    private BaseStatusEnum status;
    /**
     * Kept by the database: set on insert, and gmt_modified on every change.
     */
    @Column(name="gmt_created", insertable = false, updatable = false)
    private Date gmtCreated;
    @Column(name="gmt_modified", insertable = false, updatable = false)
    private Date gmtModified;
}
