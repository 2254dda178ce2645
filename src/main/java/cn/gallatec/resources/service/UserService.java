/*
 * Service contract for back-office login by user name and password.
 */
package cn.gallatec.resources.service;

import cn.gallatec.resources.result.ApiResult;
import cn.gallatec.resources.vo.UserVo;

/**
 * 后台用户
 */
public interface UserService {

    ApiResult<UserVo> login(String userName, String password);
}
