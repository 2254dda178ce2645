/*
 * Checks a channel request's signature by loading the channel by code and comparing the given sign
 * with the value Encrypt builds from the parameters and that channel's secret. The caller treats a
 * null return as a pass.
 */
package cn.gallatec.resources.helper;

import cn.gallatec.resources.entity.Channel;
import cn.gallatec.resources.repository.ChannelRepository;
import cn.gallatec.resources.result.ApiCode;
import cn.gallatec.resources.util.Encrypt;

import java.util.Map;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 渠道签名校验：请求的字段用渠道密钥签名，与sign忽略大小写比较
 */
@Component
public class SignHelper {

    @Autowired
    ChannelRepository channelRepository;

    /**
     * 渠道不存在返回NO_CHANNEL，签名不符返回SIGN_FAIL，通过时返回null
     */
    public ApiCode check(String channelCode, Map<String, String> param, String sign) {
        // Looks up the channel first, because the secret needed to verify the signature lives on
        // the channel.
        Channel channel = channelRepository.findByCode(channelCode);
        if (Objects.isNull(channel)) {
            return ApiCode.NO_CHANNEL;
        }
        // A null sign fails before any hashing. The case-insensitive compare accepts upper- or
        // lower-case hex alike.
        if (sign == null || !sign.equalsIgnoreCase(Encrypt.createSHA256Sign(param, channel.getSecret()))) {
            return ApiCode.SIGN_FAIL;
        }
        return null;
    }
}
