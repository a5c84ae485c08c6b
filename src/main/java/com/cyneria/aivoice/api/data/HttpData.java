/*
 * Generic envelope for a server reply: an int code, an int status, a message and a typed payload,
 * with helpers that judge the outcome from those numbers.
 */
package com.cyneria.aivoice.api.data;

public class HttpData<T> {

    private int code;
    private T data;
    /** 信息 */
    private String msg;
    private int status;

    /** 获取错误码 */
    public int getCode() {
        return code;
    }

    /** 获取返回的数据 */
    public T getData() {
        return data;
    }

    /** 获取消息 */
    public String getMessage() {
        return msg;
    }

    /** 获取请求的结果 */
    public int getStatus() {
        return status;
    }

    /** 请求是否成功 */
    public boolean isRequestSucceed() {
        // Both values must match: code 200 with status 0 fails, and so does status 1 with code
        // 500.
        return getCode() == 200 && getStatus() == 1;
    }

    /** token 是否失败 */
    public boolean isTokenFailure() {
        // Depends on status alone, whatever code holds.
        return getStatus() == 1001;
    }
}
