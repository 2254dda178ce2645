/*
 * Handles admin sign-in with tokens held in Redis. login checks credentials through the user
 * service and, on success, stores the user as JSON for 30 minutes under a prefixed key built from
 * a fresh random UUID. logout deletes that key, and tokenLogin reads it back to restore the
 * session. All three methods must build the key with the same prefix, or tokens issued by login
 * would not be found.
 */
package cn.gallatec.resources.controller.cms;

import cn.gallatec.resources.entity.User;
import cn.gallatec.resources.result.ApiCode;
import cn.gallatec.resources.result.ApiResult;
import cn.gallatec.resources.service.UserService;
import cn.gallatec.resources.vo.LoginVo;
import cn.gallatec.resources.vo.UserVo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/cms/user")
public class CmsLoginController {
  @Autowired
  private UserService userService;

  @Autowired
  private RedisTemplate<String,String> redisTemplate;

  @PostMapping("/login")
  public ApiResult<UserVo> login(@RequestBody LoginVo loginVo){
    ApiResult<UserVo> userApiResult = userService.login(loginVo.getUserName(), loginVo.getPassword());
    if (userApiResult.getSuccess()){
      // The random UUID is the token, and because it is set on userVo before serialising, the
      // stored JSON contains the token too.
      String token = UUID.randomUUID().toString();
      UserVo userVo = userApiResult.getData();
      userVo.setToken(token);
      // Expiry is fixed at 30 minutes from login, and nothing in this class refreshes it, since
      // tokenLogin only reads the key.
      redisTemplate.opsForValue().set("cn:gallatec:resources:admin_token_"+token,JSON.toJSONString(userVo),30, TimeUnit.MINUTES);
    }
    // On failure the service result is returned as is and nothing is written to Redis.
    return  userApiResult ;
  }

  @GetMapping("/logout")
  public ApiResult<User> logout(@RequestHeader("token") String token){
    // Deleting a missing key is not an error, so logout with an unknown or expired token still
    // returns ok.
    redisTemplate.delete("cn:gallatec:resources:admin_token_"+token);
    return ApiResult.ok();
  }

  @GetMapping("/tokenLogin")
  public ApiResult<Object> tokenLogin(@RequestHeader("token") String token){
    String userJson = redisTemplate.opsForValue().get("cn:gallatec:resources:admin_token_" + token);
    // Null means the key was never set, was removed by logout, or has expired.
    if (userJson == null){
      return ApiResult.error(ApiCode.INVALID_TOKEN);
    }
    // JSONObject.parse rebuilds a generic JSON object, not a UserVo.
    return ApiResult.ok(JSONObject.parse(userJson));
  }

}
