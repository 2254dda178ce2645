/*
 * Passes a channel's resource query straight to ChannelService.incrementRes and returns its
 * ApiResult.
 */
package cn.gallatec.resources.controller;

import cn.gallatec.resources.enums.CourseTypeEnum;
import cn.gallatec.resources.result.ApiResult;
import cn.gallatec.resources.service.ChannelService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>资源控制层</p>
 */
@RestController
@RequestMapping("/api/v1/resources")
public class V1_ResourcesController {

  @Autowired
  private ChannelService channelService;

  @GetMapping
  public ApiResult res(String channelCode, CourseTypeEnum type, Long startTime, String sign) {
    return channelService.incrementRes(channelCode, startTime, type, sign);
  }


}
