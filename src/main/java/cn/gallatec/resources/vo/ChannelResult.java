/*
 * Holds a channel together with the course-and-ware bundles answered for it.
 */
package cn.gallatec.resources.vo;

import cn.gallatec.resources.entity.Channel;

import java.util.List;

import lombok.Data;

/**
 * 渠道及其课程和课件
 */
@Data
public class ChannelResult {
    private Channel channel;
    private List<CourseVO> courseVOS;
}
