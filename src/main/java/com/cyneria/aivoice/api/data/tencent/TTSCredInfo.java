/*
 * Holds credential strings and a createTime that invalid() compares against
 * System.currentTimeMillis(), so it must be in epoch milliseconds.
 */
package com.cyneria.aivoice.api.data.tencent;

public class TTSCredInfo {

    public String token;

    public String appid;

    public long createTime;

    public String secret_key;

    public String secret_id;

    /**
     * The comparison is strict, so at exactly 1,800,000 ms elapsed the credentials still count as
     * valid.
     */
    public boolean invalid() {
        // token是半小时时间
        return System.currentTimeMillis() - createTime > 30 * 60 * 1000;
    }

}
