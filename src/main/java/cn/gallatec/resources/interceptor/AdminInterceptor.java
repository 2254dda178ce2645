/*
 * Spring MVC interceptor that screens requests by header before they reach handlers. OPTIONS
 * requests are answered at once, requests without uid or channelCode headers are rejected, and
 * requests naming a courseId or wareId pass with no further check. The rest need an Auth record
 * for the uid whose end time has not passed. Each rejection is written through HttpUtil with
 * ApiCode.ACCESS_DENIED and returns false, so the handler never runs.
 */
package cn.gallatec.resources.interceptor;

import cn.gallatec.resources.entity.Auth;
import cn.gallatec.resources.repository.AuthRepository;
import cn.gallatec.resources.result.ApiCode;
import cn.gallatec.resources.util.HttpUtil;

import java.util.Objects;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.http.HttpMethod;
import org.springframework.stereotype.Component;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.ModelAndView;

/**
 * 请求拦截，校验请求头中的用户信息，未指定课程或课件时校验用户授权是否有效
 *
 */
@Component
public class AdminInterceptor implements HandlerInterceptor {

    @Autowired
    RedisTemplate<String, String> redisTemplate;

    @Autowired
    AuthRepository authRepository;


    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
        // Answered with 200 and stopped here, so OPTIONS requests need no uid or channelCode.
        if (HttpMethod.OPTIONS.matches(request.getMethod())) {
            response.setStatus(HttpServletResponse.SC_OK);
            HttpUtil.responseOk(request, response);
            return false;
        }
        String uid = request.getHeader("uid");
        String channelCode = request.getHeader("channelCode");
        String courseId = request.getHeader("courseId");
        String wareId = request.getHeader("wareId");
        if (StringUtils.isBlank(channelCode) || StringUtils.isBlank(uid)) {
            HttpUtil.responseApiCode(request, response, ApiCode.ACCESS_DENIED);
            return false;
        }

        // Passes when either header is non-blank; only requests with both blank reach the
        // authorization check.
        if (!(StringUtils.isBlank(courseId) && StringUtils.isBlank(wareId))) {
            return true;
        }
        // Looked up by uid alone; channelCode is checked only for presence.
        Auth auth = authRepository.findByUid(uid);
        if (Objects.isNull(auth)) {
            HttpUtil.responseApiCode(request, response, ApiCode.ACCESS_DENIED);
            return false;
        }
        // An end time equal to the current millisecond passes; one millisecond earlier is
        // rejected.
        if (auth.getEndTime().getTime() < System.currentTimeMillis()) {
            HttpUtil.responseApiCode(request, response, ApiCode.ACCESS_DENIED);
            return false;
        }
        return true;
    }

    @Override
    public void postHandle(HttpServletRequest request, HttpServletResponse response, Object handler, ModelAndView modelAndView) throws Exception {

    }

    @Override
    public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex) throws Exception {

    }
}
