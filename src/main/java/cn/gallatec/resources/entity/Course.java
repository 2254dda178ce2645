/*
 * Maps a course row with its display data and several enum settings: detail template, play
 * continuity, topic category, type and status. Each enum is stored by ordinal.
 */
package cn.gallatec.resources.entity;

import cn.gallatec.resources.enums.BaseStatusEnum;
import cn.gallatec.resources.enums.CourseContinuityEnum;
import cn.gallatec.resources.enums.CourseTemplateEnum;
import cn.gallatec.resources.enums.CourseTypeEnum;
import cn.gallatec.resources.enums.TopicCategoryEnum;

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
 * 课程
 */
@Entity
@DynamicInsert
@DynamicUpdate
@Data
@Table(name="course")
public class Course implements Serializable {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    /**
     * A bare channel id column; channel links are also kept in ChannelCourseRelation.
     */
    @Column(name="channel_id")
    private Long channelId;
    private String code;
    private String title;
    @Column(name="key_words")
    private String keyWords;
    @Column(name="icon_img")
    private String iconImg;
    private String description;
    /**
     * Stored as the ordinal, not the label that CourseTemplateEnum.toString returns, so LIST is 0
     * and GRID is 1.
     */
    private CourseTemplateEnum template;
    private CourseContinuityEnum continuity;
    /**
     * A stored count column; this mapping does not derive it from the Ware rows that carry this
     * course id.
     */
    @Column(name="ware_num")
    private Integer wareNum;
    private TopicCategoryEnum category;
    /**
     * Free text, unlike the enum-typed fields around it.
     */
    private String versions;
    private CourseTypeEnum type;
    private BaseStatusEnum status;
    /**
     * Kept by the database: set on insert, and gmt_modified on every change.
     */
    @Column(name="gmt_created", insertable = false, updatable = false)
    private Date gmtCreated;
    @Column(name="gmt_modified", insertable = false, updatable = false)
    private Date gmtModified;
}
