/*
 * Lists the error codes with their Chinese messages that ApiResult.error copies into a response.
 * Success is not an entry; ApiResult.ok uses code 0 instead.
 */
package cn.gallatec.resources.result;

/**
 * 接口返回码
 */
public enum ApiCode {
    /**
     * The only negative code; all others fall from 1001 to 1011.
     */
    UNKNOWN_ERROR(-1, "未知错误"),
    PARAMETER_ERROR(1001, "参数错误"),
    DATA_ERROR(1002, "数据错误"),
    SIGN_FAIL(1003, "签名验证失败"),
    NO_CHANNEL(1004, "渠道不存在"),
    NO_UID(1005, "用户不存在"),
    NO_PRODUCT(1006, "产品不存在"),
    ORDER_IS_EXIST(1007, "订单已存在"),
    ACCESS_DENIED(1008, "无访问权限"),
    NO_OF_TO_LONG_ERROR(1009, "请求数据过多"),
    INVALID_TOKEN(1010, "token无效"),
    LOGIN_FAIL(1011, "用户名或密码错误");

    /**
     * Fixed per constant and read through getCode by ApiResult.error.
     */
    private Integer code;
    private String msg;

    ApiCode(Integer code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
