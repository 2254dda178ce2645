/*
 * Carries the user name and password submitted to log in.
 */
package cn.gallatec.resources.vo;

import lombok.Data;

/**
 * 后台登录参数
 */
@Data
public class LoginVo {
    private String userName;
    private String password;
}
