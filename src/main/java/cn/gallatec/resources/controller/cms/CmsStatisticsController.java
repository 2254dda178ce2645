/*
 * Offers a single GET endpoint at /cms/statistics that binds query parameters onto a
 * StatisticsReqVO and returns the statistics service's result unchanged.
 */
package cn.gallatec.resources.controller.cms;

import cn.gallatec.resources.result.ApiResult;
import cn.gallatec.resources.service.StatisticsService;
import cn.gallatec.resources.vo.StatisticsReqVO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 统计Controller
 */
@RestController
@RequestMapping("/cms/statistics")
public class CmsStatisticsController {
    @Autowired
    private StatisticsService statisticsService;

    @GetMapping
    public ApiResult statistics(StatisticsReqVO statisticsReqVO) {
        return statisticsService.statistics(statisticsReqVO);
    }
}
