/*
 * Finds the channel-to-package link for a channel code and course id, via a query derived from the
 * method name.
 */
package cn.gallatec.resources.repository;

import cn.gallatec.resources.data.BasicRepository;
import cn.gallatec.resources.entity.ChannelPackageRelation;

public interface ChannelPackageRelationRepository extends BasicRepository<ChannelPackageRelation> {

    ChannelPackageRelation findByChannelCodeAndCourseId(String channelCode, Long courseId);
}
