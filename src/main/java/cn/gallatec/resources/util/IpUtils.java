/*
 * Resolves a request's client address from forwarding headers, falling back to the socket peer
 * address.
 */
package cn.gallatec.resources.util;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;

public class IpUtils {

    /**
     * 客户端ip：经代理时取X-Forwarded-For的第一个地址
     */
    public static String getIp(HttpServletRequest request) {
        String ip = request.getHeader("X-Forwarded-For");
        if (StringUtils.isNotBlank(ip) && !"unknown".equalsIgnoreCase(ip)) {
            // Keeps only the first comma-separated entry, trimmed, so "a, b" yields "a"; a header
            // equal to "unknown" in any case is skipped.
            return ip.split(",")[0].trim();
        }
        ip = request.getHeader("X-Real-IP");
        if (StringUtils.isNotBlank(ip) && !"unknown".equalsIgnoreCase(ip)) {
            // Returned as sent, without trimming.
            return ip;
        }
        return request.getRemoteAddr();
    }
}
