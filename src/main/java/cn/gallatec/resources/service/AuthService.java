package cn.gallatec.resources.service;

import cn.gallatec.resources.result.ApiResult;
import cn.gallatec.resources.vo.AuthRequestVO;
import cn.gallatec.resources.vo.UserBuyRequestVO;

/**
 * 授权
 */
public interface AuthService {

    /**
     * 用户在渠道的授权，需签名
     */
    ApiResult getUidAndChannelCode(String userId, String channelCode, String sign);

    /**
     * 立即结束用户在渠道下某个包的授权，需签名
     */
    ApiResult cancelAuth(AuthRequestVO authRequestVO);

    /**
     * 指定时间仍在授权期内的用户数
     */
    ApiResult userBuyCount(UserBuyRequestVO requestVO);
}
