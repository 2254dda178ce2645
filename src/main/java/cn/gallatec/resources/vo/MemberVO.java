/*
 * Carries the signed channel code and user id of a registration.
 */
package cn.gallatec.resources.vo;

import lombok.Data;

/**
 * 渠道用户注册的参数
 */
@Data
public class MemberVO {
    private String sign;
    private String channelCode;
    private String userId;
}
