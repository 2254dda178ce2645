/*
 * Writes an ApiResult as a UTF-8 JSON body directly to a servlet response, either a plain ok or an
 * error for a given ApiCode.
 */
package cn.gallatec.resources.util;

import cn.gallatec.resources.result.ApiCode;
import cn.gallatec.resources.result.ApiResult;

import com.alibaba.fastjson.JSON;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class HttpUtil {

    public static void responseOk(HttpServletRequest request, HttpServletResponse response) throws IOException {
        write(response, ApiResult.ok());
    }

    public static void responseApiCode(HttpServletRequest request, HttpServletResponse response, ApiCode apiCode) throws IOException {
        write(response, ApiResult.error(apiCode));
    }

    private static void write(HttpServletResponse response, ApiResult apiResult) throws IOException {
        // The encoding is set before getWriter is called, because the writer's charset is fixed
        // when it is obtained.
        response.setCharacterEncoding("UTF-8");
        response.setContentType("application/json;charset=UTF-8");
        response.getWriter().write(JSON.toJSONString(apiResult));
    }
}
