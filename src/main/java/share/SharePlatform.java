package share;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Third-party platforms the app signs in with: the app package that must be installed and the
 * Umeng platform it maps to.
 */
public enum SharePlatform {
    WECHAT("com.tencent.mm", SHARE_MEDIA.WEIXIN);

    public final String packageName;
    public final SHARE_MEDIA media;

    SharePlatform(String packageName, SHARE_MEDIA media) {
        this.packageName = packageName;
        this.media = media;
    }
}
