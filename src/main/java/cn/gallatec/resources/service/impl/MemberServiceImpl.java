/*
 * Registers a channel user after a signed check and returns the stored member. Channel code and
 * user id must both be non-blank; the signed map holds exactly those two fields. A user already
 * stored for the channel is returned as it is, so repeating a registration saves nothing new.
 */
package cn.gallatec.resources.service.impl;

import cn.gallatec.resources.entity.Member;
import cn.gallatec.resources.helper.SignHelper;
import cn.gallatec.resources.repository.MemberRepository;
import cn.gallatec.resources.result.ApiCode;
import cn.gallatec.resources.result.ApiResult;
import cn.gallatec.resources.service.MemberService;
import cn.gallatec.resources.vo.MemberVO;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 渠道用户
 */
@Service
public class MemberServiceImpl implements MemberService {

    @Autowired
    MemberRepository memberRepository;
    @Autowired
    SignHelper signHelper;

    @Override
    public ApiResult register(MemberVO memberVO) {
        // The blank check runs before the signature check, so blank fields give PARAMETER_ERROR
        // rather than a signature error.
        if (StringUtils.isBlank(memberVO.getChannelCode()) || StringUtils.isBlank(memberVO.getUserId())) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        Map<String, String> param = new HashMap<>();
        param.put("channelCode", memberVO.getChannelCode());
        param.put("userId", memberVO.getUserId());
        ApiCode apiCode = signHelper.check(memberVO.getChannelCode(), param, memberVO.getSign());
        if (Objects.nonNull(apiCode)) {
            return ApiResult.error(apiCode);
        }
        Member member = memberRepository.findByChannelAndUserId(memberVO.getChannelCode(), memberVO.getUserId());
        if (Objects.isNull(member)) {
            member = new Member();
            member.setChannel(memberVO.getChannelCode());
            member.setUserId(memberVO.getUserId());
            // The entity returned by save, not the one built here, is what the caller receives.
            member = memberRepository.save(member);
        }
        return ApiResult.ok(member);
    }
}
