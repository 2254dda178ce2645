/*
 * The response body shape for endpoints, built only through its factory methods. Success responses
 * carry code 0 and data, while error responses take their code and message from an ApiCode.
 */
package cn.gallatec.resources.result;

import java.io.Serializable;

import lombok.Data;

/**
 * 接口统一返回结果
 */
@Data
public class ApiResult<T> implements Serializable {
    private Boolean success;
    private Integer code;
    private String msg;
    private T data;

    public static <T> ApiResult<T> ok() {
        // Same as ok(data) with data null.
        return ok(null);
    }

    public static <T> ApiResult<T> ok(T data) {
        ApiResult<T> result = new ApiResult<>();
        result.setSuccess(Boolean.TRUE);
        // 0 is reserved for success and matches no ApiCode value.
        result.setCode(0);
        result.setMsg("成功");
        result.setData(data);
        return result;
    }

    public static <T> ApiResult<T> error(ApiCode apiCode) {
        // Leaves data null; only success carries a payload.
        ApiResult<T> result = new ApiResult<>();
        result.setSuccess(Boolean.FALSE);
        result.setCode(apiCode.getCode());
        result.setMsg(apiCode.getMsg());
        return result;
    }
}
