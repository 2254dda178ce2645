/*
 * Records an operation log entry after a controller method in the controller package returns
 * normally, except for upload and cms URLs. The advice reads the caller's channel and uid request
 * attributes, the client IP and the request URI on the request thread. It then hands them, with
 * the join point and the return value, to AsyncOperationLogHandler, which builds and saves the
 * entry on another thread. Failures here are logged and never reach the caller.
 */
package cn.gallatec.resources.assist.aspect;

import cn.gallatec.resources.assist.async.AsyncOperationLogHandler;
import cn.gallatec.resources.repository.ChannelRepository;
import cn.gallatec.resources.util.IpUtils;

import javax.servlet.http.HttpServletRequest;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.AfterReturning;
import org.aspectj.lang.annotation.Aspect;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.annotation.Order;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@Aspect
@Component
@Order(-100)
public class OperationLogAspect {

    private static final Logger log = LoggerFactory.getLogger(OperationLogAspect.class);

    @Autowired
    AsyncOperationLogHandler asyncOperationLogHandler;
    @Autowired
    RedisTemplate redisTemplate;
    @Autowired
    ChannelRepository channelRepository;

    /**
     * AfterReturning fires only when the method returns without throwing, so failed calls are not
     * logged; retVal is bound to the returned object.
     */
    @AfterReturning(value = "execution(* cn.gallatec.resources.controller..*.*(..))", returning = "retVal")
    public void doAfter(JoinPoint joinPoint, Object retVal) throws Throwable {
        try {
            ServletRequestAttributes attributes = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
            HttpServletRequest request = attributes.getRequest();

            // This is a substring match on the full URL, so any URL containing /upload or /cms
            // anywhere is skipped.
            if (request.getRequestURL().indexOf("/upload") != -1 || request.getRequestURL().indexOf("/cms") != -1 ) {
                log.info("无需记录url ： {}!" ,request.getRequestURL());
                return;
            }

            // HEAD, OPTIONS and any other method fall through and are not logged.
            if (request.getMethod().equals("POST") || request.getMethod().equals("PUT")
                    || request.getMethod().equals("GET") || request.getMethod().equals("DELETE")
                    || request.getMethod().equals("TRACE") || request.getMethod().equals("PATCH")) {
                // The request is recycled once the response is sent, so its values are read here,
                // not in the async handler.
                asyncOperationLogHandler.asyncHandleLog(joinPoint, (String) request.getAttribute("channel"),
                        (String) request.getAttribute("uid"), IpUtils.getIp(request), request.getRequestURI(), retVal);
            }
        } catch (Exception e) {
            log.error("日志记录出错!", e);
        }
    }


}
