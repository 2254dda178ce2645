/*
 * Carries the signed channel, user and package fields of a cancellation.
 */
package cn.gallatec.resources.vo;

import lombok.Data;

/**
 * 取消授权的参数
 */
@Data
public class AuthRequestVO {
    private String sign;
    private String channelCode;
    private String userId;
    private Long packageId;
}
