/*
 * Carries the channel, the day range and the package id for statistics, all as strings.
 */
package cn.gallatec.resources.vo;

import lombok.Data;

/**
 * 统计查询参数，日期为yyyy-MM-dd
 */
@Data
public class StatisticsReqVO {
    private String channelCode;
    private String startDay;
    private String endDay;
    private String packageId;
}
