/*
 * Accepts member registration as a JSON body posted to /api/v1/member and returns whatever
 * MemberService.register produces; the body is not checked here.
 */
package cn.gallatec.resources.controller;

import cn.gallatec.resources.result.ApiResult;
import cn.gallatec.resources.service.MemberService;
import cn.gallatec.resources.vo.MemberVO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/v1/member")
public class V1_MemberController {

  @Autowired
  private MemberService memberService;

  /**
   * A request without a body fails binding before register is reached.
   */
  @PostMapping
  ApiResult register(@RequestBody MemberVO memberVO) {
    return memberService.register(memberVO);
  }
}
