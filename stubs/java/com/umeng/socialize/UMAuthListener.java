/*
 * Stand-in for Umeng share's UMAuthListener (com.umeng.socialize): receives the result of an
 * authorisation or platform-info request.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public interface UMAuthListener {
    void onStart(SHARE_MEDIA platform);

    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);
}
