/*
 * Links between channels and courses: lists a channel's links, finds one by channel, course and
 * status, and deletes links per channel.
 */
package cn.gallatec.resources.repository;

import cn.gallatec.resources.data.BasicRepository;
import cn.gallatec.resources.entity.ChannelCourseRelation;
import cn.gallatec.resources.enums.BaseStatusEnum;

import java.util.List;

import org.springframework.transaction.annotation.Transactional;

public interface ChannelCourseRelationRepository extends BasicRepository<ChannelCourseRelation> {

    List<ChannelCourseRelation> findByChannelId(Long channelId);

    ChannelCourseRelation findByChannelIdAndCourseIdAndStatus(Long channelId, Long courseId , BaseStatusEnum status);

    /**
     * Derived deletes need a transaction; this joins the caller's transaction or starts its own.
     */
    @Transactional
    void deleteByChannelId(Long channelId);

    /**
     * Removes only links to the listed course ids, leaving the channel's other links.
     */
    @Transactional
    void deleteByChannelIdAndCourseIdIn(Long channelId, List<Long> courseId);
}
