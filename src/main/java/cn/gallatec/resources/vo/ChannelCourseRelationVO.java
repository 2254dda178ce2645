/*
 * Pairs one channel id with a list of course ids.
 */
package cn.gallatec.resources.vo;

import java.util.List;

import lombok.Data;

/**
 * 渠道与一组课程的关联
 */
@Data
public class ChannelCourseRelationVO {
    private Long channelId;
    private List<Long> courseIds;
}
