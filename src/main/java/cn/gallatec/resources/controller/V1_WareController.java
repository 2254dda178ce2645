/*
 * Returns resource details for a channel, by one id or by a batch of ids, after checking that
 * sign, channelCode and the id or ids are present; valid requests go to WareService.
 */
package cn.gallatec.resources.controller;

import cn.gallatec.resources.result.ApiCode;
import cn.gallatec.resources.result.ApiResult;
import cn.gallatec.resources.service.WareService;
import cn.gallatec.resources.vo.WareVO;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 商品的controller,对外开放的
 */
@RestController
@RequestMapping("/api/v1/resource")
public class V1_WareController {
  private static final Logger log = LoggerFactory.getLogger(V1_WareController.class);

  @Autowired
  WareService wareService;

  @GetMapping
  public ApiResult getById(WareVO wareVO) {

    if (Objects.isNull(wareVO)) {
      return ApiResult.error(ApiCode.PARAMETER_ERROR);
    }
    if (StringUtils.isBlank(wareVO.getSign()) ||
        Objects.isNull(wareVO.getResourceId()) ||
        StringUtils.isBlank(wareVO.getChannelCode())
        ) {
      return ApiResult.error(ApiCode.PARAMETER_ERROR);
    }

    return wareService.getById(wareVO);
  }

  /**
   * Shares the parameter checks of getById, except that it requires resourceIds instead of
   * resourceId.
   */
  @GetMapping(value = "/batch")
  public ApiResult getByIds(WareVO wareVO) {

    if (Objects.isNull(wareVO)) {
      return ApiResult.error(ApiCode.PARAMETER_ERROR);
    }

    // Only null is tested for resourceIds, so an empty value passes and reaches
    // WareService.getByIds.
    if (StringUtils.isBlank(wareVO.getSign()) ||
        Objects.isNull(wareVO.getResourceIds()) ||
        StringUtils.isBlank(wareVO.getChannelCode())
        ) {
      return ApiResult.error(ApiCode.PARAMETER_ERROR);
    }

    return wareService.getByIds(wareVO);
  }

}
