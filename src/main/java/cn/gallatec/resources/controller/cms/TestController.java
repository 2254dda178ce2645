/*
 * Exposes /test, outside the /cms prefix, where a GET passes a date string from the query to the
 * statistics service's daily method and returns its result.
 */
package cn.gallatec.resources.controller.cms;

import cn.gallatec.resources.result.ApiResult;
import cn.gallatec.resources.service.StatisticsService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/test")
public class TestController {

    @Autowired
    StatisticsService statisticsService;

    @GetMapping
    public ApiResult statistics(String date){
        return statisticsService.dailyStatistics(date);
    }

    }
