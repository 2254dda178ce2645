/*
 * Exposes the version 1 authorization endpoints and passes each request unchanged to AuthService,
 * whose ApiResult is sent to the client; no argument is checked here.
 */
package cn.gallatec.resources.controller;

import cn.gallatec.resources.result.ApiResult;
import cn.gallatec.resources.service.AuthService;
import cn.gallatec.resources.vo.AuthRequestVO;
import cn.gallatec.resources.vo.UserBuyRequestVO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>鉴权 控制层</p>
 */
@RequestMapping("/api/v1/auth")
@RestController
public class V1_AuthController {

  @Autowired
  private AuthService authService;

  /**
   * userId, channelCode and sign are bound from query parameters and are null when absent.
   */
  @GetMapping
  public ApiResult getAuth(String userId, String channelCode, String sign) {
    return authService.getUidAndChannelCode(userId, channelCode, sign);
  }

  /**
   * Cancel takes its fields from a JSON request body sent by PUT to the same path as the lookup.
   */
  @PutMapping
  public ApiResult cancelAuth(@RequestBody AuthRequestVO authRequestVO) {
    return authService.cancelAuth(authRequestVO);
  }

  @PostMapping("/userBuy/count")
  public ApiResult userBuyCount(@RequestBody UserBuyRequestVO requestVO) {
      return authService.userBuyCount(requestVO);
  }

}
