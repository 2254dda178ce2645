/*
 * Manages links between one channel and many courses through ChannelCourseRelationRepository.
 * Listing counts matches first and fetches rows only when there are any. Saving adds a NORMAL link
 * for each requested course that has no stored NORMAL link yet. Deleting removes the links for a
 * channel and a set of course ids in one repository call. Saving and deleting both require a
 * channel id and a non-empty course id list, otherwise PARAMETER_ERROR.
 */
package cn.gallatec.resources.service.impl;

import cn.gallatec.resources.entity.ChannelCourseRelation;
import cn.gallatec.resources.enums.BaseStatusEnum;
import cn.gallatec.resources.repository.ChannelCourseRelationRepository;
import cn.gallatec.resources.result.ApiCode;
import cn.gallatec.resources.result.ApiResult;
import cn.gallatec.resources.service.ChannelCourseRelationService;
import cn.gallatec.resources.util.page.OnePage;
import cn.gallatec.resources.vo.ChannelCourseRelationVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * 渠道与课程的关联
 */
@Service
public class ChannelCourseRelationServiceImpl implements ChannelCourseRelationService {

    @Autowired
    ChannelCourseRelationRepository channelCourseRelationRepository;

    @Override
    public ApiResult list(ChannelCourseRelation channelCourseRelation, Integer pageNo, Integer pageSize) {
        long count = channelCourseRelationRepository.count(channelCourseRelation);
        // The offset and page size used by the query are read from OnePage, built from the total
        // and the requested page.
        OnePage onePage = new OnePage(count, pageNo, pageSize);
        // With zero matches no list is set and the page is returned as built.
        if (count > 0) {
            onePage.setList(channelCourseRelationRepository.find(channelCourseRelation, onePage.getStart(), onePage.getPageSize()));
        }
        return ApiResult.ok(onePage);
    }

    @Override
    public ApiResult save(ChannelCourseRelationVO channelCourseRelationVO) {
        if (Objects.isNull(channelCourseRelationVO.getChannelId()) || CollectionUtils.isEmpty(channelCourseRelationVO.getCourseIds())) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        Long channelId = channelCourseRelationVO.getChannelId();
        List<ChannelCourseRelation> relations = new ArrayList<>();
        for (Long courseId : channelCourseRelationVO.getCourseIds()) {
            // A stored link in any other status does not block a new one, and only stored rows are
            // checked, so a course id repeated within one request is added once per repeat.
            if (Objects.isNull(channelCourseRelationRepository.findByChannelIdAndCourseIdAndStatus(channelId, courseId, BaseStatusEnum.NORMAL))) {
                ChannelCourseRelation relation = new ChannelCourseRelation();
                relation.setChannelId(channelId);
                relation.setCourseId(courseId);
                relation.setStatus(BaseStatusEnum.NORMAL);
                relations.add(relation);
            }
        }
        // When every course is already linked the list is empty and an empty list is passed to
        // save.
        return ApiResult.ok(channelCourseRelationRepository.save(relations));
    }

    @Override
    public ApiResult delete(ChannelCourseRelationVO channelCourseRelationVO) {
        if (Objects.isNull(channelCourseRelationVO.getChannelId()) || CollectionUtils.isEmpty(channelCourseRelationVO.getCourseIds())) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        channelCourseRelationRepository.deleteByChannelIdAndCourseIdIn(channelCourseRelationVO.getChannelId(), channelCourseRelationVO.getCourseIds());
        return ApiResult.ok();
    }
}
