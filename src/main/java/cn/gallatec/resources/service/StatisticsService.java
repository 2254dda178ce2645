/*
 * Service contract for daily statistics: building one day's reports and querying stored reports
 * over a day range.
 */
package cn.gallatec.resources.service;

import cn.gallatec.resources.result.ApiResult;
import cn.gallatec.resources.vo.StatisticsReqVO;

/**
 * 统计
 */
public interface StatisticsService {

    /**
     * 生成并保存指定日期（yyyy-MM-dd）各渠道各包的日报
     */
    ApiResult dailyStatistics(String date);

    ApiResult statistics(StatisticsReqVO statisticsReqVO);
}
