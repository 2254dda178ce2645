/*
 * Maps a row of ali_genie_sync_video, one video of an album to push. It holds title, description,
 * duration, charge type, play URL, definition, cover, operation, order index, three price values
 * and an audition length. Unlike the other entities, both timestamps here are written by JPA.
 */
package cn.gallatec.resources.entity.sync;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;

@Data
@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "ali_genie_sync_video")
public class AliGenieSyncVideo implements Serializable {

  /**
   * No generator is declared, so the caller must supply the id before saving.
   */
  @Id
  private Long id;

  /**
   * AliSyncVideoRepository.findByAlbumId selects videos by this column.
   */
  @Column(name = "album_id")
  private Long albumId;

  @Column(name = "title")
  private String title;

  @Column(name = "description")
  private String description;

  @Column(name = "duration")
  private Long duration;

  @Column(name = "charge_type")
  private Long chargeType;

  @Column(name = "play_url")
  private String playUrl;

  @Column(name = "support_definition")
  private String supportDefinition;

  @Column(name = "oupgc_type")
  private String oupgcType;

  @Column(name = "cover_url")
  private String coverUrl;

  @Column(name = "operation")
  private String operation;

  /**
   * The video's order index, kept as a number.
   */
  @Column(name = "order_index")
  private Long orderIndex;

  /**
   * The three price columns are whole-number Longs; no unit is given here.
   */
  @Column(name = "suggest_max_price")
  private Long suggestMaxPrice;

  @Column(name = "suggest_min_price")
  private Long suggestMinPrice;

  @Column(name = "cost_price")
  private Long costPrice;

  @Column(name = "audition_second")
  private Long auditionSecond;

  /**
   * Insertable and updatable, unlike other entities; a null value is left out of the INSERT, so
   * any database default applies.
   */
  @Column(name = "gmt_created")
  private Date gmtCreated;

  @Column(name = "gmt_modified")
  private Date gmtModified;

}
