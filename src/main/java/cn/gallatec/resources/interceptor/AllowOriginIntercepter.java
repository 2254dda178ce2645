/*
 * Adds CORS headers to every request before a handler runs. Preflight OPTIONS requests are
 * answered here with 200, and the chain stops.
 */
package cn.gallatec.resources.interceptor;

import cn.gallatec.resources.util.HttpUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.http.HttpMethod;
import org.springframework.stereotype.Component;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

/**
 * 跨域：每个响应带上允许跨域的头，OPTIONS预检直接返回成功
 */
@Component
public class AllowOriginIntercepter extends HandlerInterceptorAdapter {

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
        String origin = request.getHeader("Origin");
        // Echoes the caller's Origin, because browsers reject * together with Allow-Credentials
        // true. * is sent only when there is no Origin header.
        response.setHeader("Access-Control-Allow-Origin", origin == null ? "*" : origin);
        response.setHeader("Access-Control-Allow-Methods", "GET, POST, PUT, DELETE, OPTIONS");
        // Browsers block custom request headers not listed here, such as token and uid, on
        // cross-origin calls.
        response.setHeader("Access-Control-Allow-Headers", "Content-Type, token, uid, channelCode, courseId, wareId");
        response.setHeader("Access-Control-Allow-Credentials", "true");
        // A preflight result may be cached for 3600 seconds, one hour.
        response.setHeader("Access-Control-Max-Age", "3600");
        // Returning false ends handling, so no controller runs for an OPTIONS request.
        if (HttpMethod.OPTIONS.matches(request.getMethod())) {
            response.setStatus(HttpServletResponse.SC_OK);
            HttpUtil.responseOk(request, response);
            return false;
        }
        return true;
    }
}
