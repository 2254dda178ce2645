/*
 * Checks a back-office login against users with NORMAL status and returns a UserVo copy of the
 * matching user.
 */
package cn.gallatec.resources.service.impl;

import cn.gallatec.resources.entity.User;
import cn.gallatec.resources.enums.BaseStatusEnum;
import cn.gallatec.resources.repository.UserRepository;
import cn.gallatec.resources.result.ApiCode;
import cn.gallatec.resources.result.ApiResult;
import cn.gallatec.resources.service.UserService;
import cn.gallatec.resources.vo.UserVo;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.DigestUtils;

/**
 * 后台用户，密码以MD5十六进制保存
 */
@Service
public class UserServiceImpl implements UserService {

    @Autowired
    UserRepository userRepository;

    @Override
    public ApiResult<UserVo> login(String userName, String password) {
        User user = userRepository.findByUserNameAndStatus(userName, BaseStatusEnum.NORMAL);
        // An unknown or disabled user, a null password and a wrong password all give the same
        // LOGIN_FAIL; the password is hashed as UTF-8 MD5 hex and compared ignoring case with the
        // stored value.
        if (Objects.isNull(user) || Objects.isNull(password)
                || !DigestUtils.md5DigestAsHex(password.getBytes(StandardCharsets.UTF_8)).equalsIgnoreCase(user.getPassword())) {
            return ApiResult.error(ApiCode.LOGIN_FAIL);
        }
        UserVo userVo = new UserVo();
        // Properties with matching names are copied from the entity into the view object.
        BeanUtils.copyProperties(user, userVo);
        return ApiResult.ok(userVo);
    }
}
