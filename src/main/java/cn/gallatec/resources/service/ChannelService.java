/*
 * Service contract for channels: paged listing, creation, update and lookup by code, plus a media
 * export, the channel's packages and a signed feed of changed courses and wares.
 */
package cn.gallatec.resources.service;

import cn.gallatec.resources.entity.Channel;
import cn.gallatec.resources.enums.CourseTypeEnum;
import cn.gallatec.resources.result.ApiResult;
import cn.gallatec.resources.vo.ChannelVO;

/**
 * 渠道
 */
public interface ChannelService {

    /**
     * Paged listing filtered by the fields set on the given channel.
     */
    ApiResult list(Channel channel, Integer pageNo, Integer pageSize);

    ApiResult save(Channel channel);

    /**
     * 更新渠道，课程id非空时替换渠道的课程
     */
    ApiResult update(ChannelVO channelVO);

    ApiResult getById(String channelCode);

    ApiResult getAllByCode(String channelCode, String versions);

    /**
     * 导出渠道媒资Excel到OSS，返回文件链接
     */
    String export(String channelCode, String version);

    ApiResult getPackageByChannelCode(String channelCode);

    /**
     * 渠道自startTime（毫秒）起变更的课程及课件，需签名
     */
    ApiResult incrementRes(String channelCode, Long startTime, CourseTypeEnum type, String sign);
}
