/*
 * Applies the same body and required-field checks as the version 1 order endpoint, but saves valid
 * orders through OrdersService.saveV2 under /api/v2/orders.
 */
package cn.gallatec.resources.controller;

import cn.gallatec.resources.result.ApiCode;
import cn.gallatec.resources.result.ApiResult;
import cn.gallatec.resources.service.OrdersService;
import cn.gallatec.resources.vo.OrdersVO;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Description: 订单控制层
 */
@RequestMapping("/api/v2/orders")
@RestController
public class V2_OrdersController {

  @Autowired
  OrdersService ordersService;

  @PostMapping
  public ApiResult save(@RequestBody OrdersVO ordersVO) {
    if (Objects.isNull(ordersVO)) {
      return ApiResult.error(ApiCode.PARAMETER_ERROR);
    }
    // If any of the six fields is null, empty or only whitespace, PARAMETER_ERROR is returned
    // before the service is called.
    if (StringUtils.isBlank(ordersVO.getSign()) ||
        StringUtils.isBlank(ordersVO.getName()) ||
        StringUtils.isBlank(ordersVO.getTradeNo()) ||
        StringUtils.isBlank(ordersVO.getUserId()) ||
        StringUtils.isBlank(ordersVO.getProductId()) ||
        StringUtils.isBlank(ordersVO.getChannelCode())
        ) {
      return ApiResult.error(ApiCode.PARAMETER_ERROR);
    }
    // Only this call differs from the version 1 endpoint, so changes to the required fields must
    // be made in both.
    return ordersService.saveV2(ordersVO);

  }

}
