/*
 * Carries the logged-in user's id, name, status and session token.
 */
package cn.gallatec.resources.vo;

import cn.gallatec.resources.enums.BaseStatusEnum;

import lombok.Data;

/**
 * 登录返回的用户，不含密码
 */
@Data
public class UserVo {
    private String id;
    private String userName;
    private BaseStatusEnum status;
    private String token;
}
