/*
 * Service contract for listing, creating and removing links between channels and courses; each
 * method answers with an ApiResult carrying data or an error code.
 */
package cn.gallatec.resources.service;

import cn.gallatec.resources.entity.ChannelCourseRelation;
import cn.gallatec.resources.result.ApiResult;
import cn.gallatec.resources.vo.ChannelCourseRelationVO;

/**
 * 渠道与课程的关联
 */
public interface ChannelCourseRelationService {

    ApiResult list(ChannelCourseRelation channelCourseRelation, Integer pageNo, Integer pageSize);

    /**
     * 关联渠道与尚未关联的课程
     */
    ApiResult save(ChannelCourseRelationVO channelCourseRelationVO);

    /**
     * Removes the links between one channel and the given courses.
     */
    ApiResult delete(ChannelCourseRelationVO channelCourseRelationVO);
}
