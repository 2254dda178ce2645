/*
 * Answers signed channel requests about user authorizations stored through AuthRepository. Each
 * signed method puts the request fields into a map, asks SignHelper to check it against the
 * channel and the supplied sign, and returns the resulting ApiCode as an error whenever it is
 * non-null; only after that does it touch the repository. Cancelling ends an authorization by
 * moving its end time to the current moment.
 */
package cn.gallatec.resources.service.impl;

import cn.gallatec.resources.entity.Auth;
import cn.gallatec.resources.helper.SignHelper;
import cn.gallatec.resources.repository.AuthRepository;
import cn.gallatec.resources.result.ApiCode;
import cn.gallatec.resources.result.ApiResult;
import cn.gallatec.resources.service.AuthService;
import cn.gallatec.resources.vo.AuthRequestVO;
import cn.gallatec.resources.vo.UserBuyRequestVO;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * 授权
 */
@Service
public class AuthServiceImpl implements AuthService {

    @Autowired
    AuthRepository authRepository;
    @Autowired
    SignHelper signHelper;

    @Override
    public ApiResult getUidAndChannelCode(String userId, String channelCode, String sign) {
        Map<String, String> param = new HashMap<>();
        param.put("userId", userId);
        param.put("channelCode", channelCode);
        // The signed map holds exactly userId and channelCode, so the caller must sign these two
        // values.
        ApiCode apiCode = signHelper.check(channelCode, param, sign);
        if (Objects.nonNull(apiCode)) {
            return ApiResult.error(apiCode);
        }
        return ApiResult.ok(authRepository.findByUidAndChannelCode(userId, channelCode));
    }

    @Override
    public ApiResult cancelAuth(AuthRequestVO authRequestVO) {
        Map<String, String> param = new HashMap<>();
        param.put("userId", authRequestVO.getUserId());
        param.put("channelCode", authRequestVO.getChannelCode());
        // A null package id stays null in the map rather than becoming the text null.
        param.put("packageId", Objects.toString(authRequestVO.getPackageId(), null));
        ApiCode apiCode = signHelper.check(authRequestVO.getChannelCode(), param, authRequestVO.getSign());
        if (Objects.nonNull(apiCode)) {
            return ApiResult.error(apiCode);
        }
        Auth auth = authRepository.findByUidAndChannelCodeAndPid(authRequestVO.getUserId(),
                authRequestVO.getChannelCode(), authRequestVO.getPackageId());
        if (Objects.isNull(auth)) {
            return ApiResult.error(ApiCode.DATA_ERROR);
        }
        // 已过期的授权保持不变
        if (auth.getEndTime().after(new Date())) {
            auth.setEndTime(new Date());
            // Only a still-running authorization is written back; an expired one is returned
            // unchanged with ok, so a second cancel returns ok without writing.
            auth = authRepository.update(auth);
        }
        return ApiResult.ok(auth);
    }

    @Override
    public ApiResult userBuyCount(UserBuyRequestVO requestVO) {
        // Both a non-empty uid list and an end time are required; missing either gives
        // PARAMETER_ERROR before any query runs.
        if (CollectionUtils.isEmpty(requestVO.getUids()) || Objects.isNull(requestVO.getEndTime())) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        return ApiResult.ok(authRepository.userBuyCount(requestVO.getUids(), requestVO.getEndTime()));
    }
}
