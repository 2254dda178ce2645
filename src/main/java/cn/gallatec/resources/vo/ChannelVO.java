/*
 * Holds a channel alongside the ids of its courses and the full course entities.
 */
package cn.gallatec.resources.vo;

import cn.gallatec.resources.entity.Channel;
import cn.gallatec.resources.entity.Course;

import java.util.List;

import lombok.Data;

/**
 * 渠道及其课程
 */
@Data
public class ChannelVO {
    private Channel channel;
    private List<Long> courseIds;
    private List<Course> courses;
}
