/*
 * Maps one row of the ali_genie_sync_album table to a JPA entity whose columns are plain fields,
 * with Lombok @Data generating the getters, setters, equals, hashCode and toString.
 */
package cn.gallatec.resources.entity.sync;

import cn.gallatec.resources.enums.SyncStatusEnum;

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
 * DynamicInsert leaves null fields out of the INSERT, so those columns get any database default;
 * DynamicUpdate writes only the columns whose values changed.
 */
@Data
@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "ali_genie_sync_album")
public class AliGenieSyncAlbum implements Serializable {

  /**
   * No generator is declared, so the id must be set before the entity is saved.
   */
  @Id
  private Long id;

  @Column(name = "audition_num")
  private Long auditionNum;

  @Column(name = "charge_type")
  private Long chargeType;

  @Column(name = "cost_price")
  private Long costPrice;

  @Column(name = "cover_url")
  private String coverUrl;

  @Column(name = "description")
  private String description;

  @Column(name = "is_finished")
  private Long isFinished;

  @Column(name = "operation")
  private String operation;

  @Column(name = "oupgc_type")
  private String oupgcType;

  @Column(name = "sub_title")
  private String subTitle;

  @Column(name = "suggest_max_price")
  private Long suggestMaxPrice;

  @Column(name = "suggest_min_price")
  private Long suggestMinPrice;

  @Column(name = "title")
  private String title;

  @Column(name = "total_episode")
  private Long totalEpisode;

  @Column(name = "v_cover_url")
  private String vCoverUrl;

  @Column(name = "common_cate_id")
  private String commonCateId;

  @Column(name = "course_type")
  private Long courseType;

  @Column(name = "grade_stag_id")
  private String gradeStagId;

  @Column(name = "course_id")
  private String courseId;

  @Column(name = "book_version_id")
  private String bookVersionId;

  @Column(name = "textbook_id")
  private String textbookId;

  private SyncStatusEnum status;

  @Column(name = "gmt_created")
  private Date gmtCreated;

  @Column(name = "gmt_modified")
  private Date gmtModified;

}
