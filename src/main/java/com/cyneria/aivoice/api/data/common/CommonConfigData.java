/*
 * Holds the app-wide configuration payload: purchase package ids, an ad limit, policy and support
 * links, prices, update details, one Android-specific string and a list of paid benefits. The
 * top-level object groups these into nested holder classes reached through getters. EquityPos
 * pairs names with the same int codes that VipEquity.type carries. Four of the holders start as
 * empty instances so readers can skip null checks, while vip_equity and config get no default.
 */
package com.cyneria.aivoice.api.data.common;

import java.util.List;

public class CommonConfigData {
    /** 付费相关配置 */
    private List<VipEquity> vip_equity;

    /**
     * These four start as empty objects, so getMeal, getAi, getCommon and getApk return non-null
     * unless something assigns null later.
     */
    private MealData meal = new MealData();
    private AiData ai = new AiData();
    private Common common = new Common();
    private ApkData apk = new ApkData();
    /**
     * No default, so config stays null until filled, like vip_equity; callers of getConfig must
     * check before use.
     */
    private Config config;

    public AiData getAi() {
        return ai;
    }

    public ApkData getApk() {
        return apk;
    }

    public Common getCommon() {
        return common;
    }

    public Config getConfig() {
        return config;
    }

    /**
     * Can be null rather than an empty list when nothing filled it.
     */
    public List<VipEquity> getVip_equity() {
        return vip_equity;
    }

    public MealData getMeal() {
        return meal;
    }

    /** APP 支付套餐配置 */
    public static class MealData {
        /** 普通会员套餐ID */
        private int basics_meal_id;
        /** 专享会员套餐ID */
        private int special_meal_id;
        /** 订阅会员套餐ID*/
        private int subscribe_meal_id;
        /** 订阅会员协议套餐ID */
        private int is_subscribe_agreement;
        /** 专业会员套餐ID */
        private int promotion_meal_id;
        /** 限时会员套餐ID */
        private int limittime_meal_id;
        /** 组合包套餐ID */
        private int combination_meal_id;
        /** 币包套餐配置 */
        private int currency_meal_id;
        /** 流量包套餐ID */
        private int volume_meal_id;


        /**
         * Every id here is a plain int that is 0 when never set, so an id of 0 cannot be told
         * apart from a missing one.
         */
        public int getBasics_meal_id() {
            return basics_meal_id;
        }

        public int getCombination_meal_id() {
            return combination_meal_id;
        }

        public int getCurrency_meal_id() {
            return currency_meal_id;
        }

        public int getIs_subscribe_agreement() {
            return is_subscribe_agreement;
        }

        public int getLimittime_meal_id() {
            return limittime_meal_id;
        }

        public int getPromotion_meal_id() {
            return promotion_meal_id;
        }

        public int getSpecial_meal_id() {
            return special_meal_id;
        }

        public int getSubscribe_meal_id() {
            return subscribe_meal_id;
        }

        public int getVolume_meal_id() {
            return volume_meal_id;
        }

        @Override
        public String toString() {
            // Prints six of the nine ids; the combination, currency and volume ids do not appear
            // in the output.
            return "MealData{" +
                    "basics_meal_id=" + basics_meal_id +
                    ", special_meal_id=" + special_meal_id +
                    ", subscribe_meal_id=" + subscribe_meal_id +
                    ", is_subscribe_agreement=" + is_subscribe_agreement +
                    ", promotion_meal_id=" + promotion_meal_id +
                    ", limittime_meal_id=" + limittime_meal_id +
                    '}';
        }
    }

    /** 数字人工具配置信息 */
    public static class AiData {
        /** 广告次数 */
        private int ai_ad_max;

        /**
         * 0 when unset, as with every int field in these holders.
         */
        public int getAi_ad_max() {
            return ai_ad_max;
        }
    }

    /** APP 公共配置 */
    public static class Common {
        /** 使用条款 */
        private String policy_user;
        /** 隐私协议 */
        private String policy_privacy = "";
        /** 会员特权协议 */
        private String policy_vip = "";
        /** 订阅服务协议 */
        private String policy_subscribe = "";
        /** 商城入口开关 */
        private int is_direct_pay;
        /** 人脸录制流程开关（0 关闭，1 打开 **/
        private int verify_login;
        /** 最大录制、拍摄时长 **/
        private int record_duration_max;
        /** 文本转语音价格 **/
        private int spk_currency;
        /** 是否在审核中 */
        private int is_audit;
        /** 客服邮件 */
        private String kf_email = "";
        /** 客服微信二维码 */
        private String kf_wx_code = "";
        /** 客服微信链接 */
        private String kf_wx_link = "";
        /** 客户电话 */
        private String kf_phone = "";
        /** QQ 群号 */
        private String qq_group_android = "";
        /** 视频课程地址 */
        private String video_course = "";
        /** 展播链接 */
        private String video_show = "";
        /**预览分享链接*/
        private String url_share = "";
        /** 课程购买地址 */
        private String url_issue = "";
        /** 合成价格 */
        private String spk_text = "";
        /** 音色复用内容 */
        private String spk_reprint_text = "";
        /** 主页背景图  */
        private String home_bg_image;
        /** 音色复用协议链接  */
        private String policy_voice_reprint_standard = "";
        /** 充值协议链接 */
        private String policy_topup = "";
        /** 人气作品地址 */
        private String url_plant_show;
        /** 人民币兑换币的比例 */
        private float currency_rate;
        /** 音色复用币值 */
        private int spk_reprint_currency;
        /** 复刻服务类型 */
        private int spk_reprint_serve_type;
        /** OSS 路径 */
        private String oss_path;

        /**
         * The only float in Common; the other price values are ints or text.
         */
        public float getCurrency_rate() {
            return currency_rate;
        }

        /**
         * Can be null: unlike most strings in Common, home_bg_image has no empty-string default.
         */
        public String getHome_bg_image() {
            return home_bg_image;
        }

        /**
         * Raw int flag with no boolean helper, unlike ApkData, so callers compare the value
         * themselves.
         */
        public int getIs_audit() {
            return is_audit;
        }

        public int getIs_direct_pay() {
            return is_direct_pay;
        }

        public String getKf_email() {
            return kf_email;
        }

        public String getKf_phone() {
            return kf_phone;
        }

        public String getKf_wx_code() {
            return kf_wx_code;
        }

        public String getKf_wx_link() {
            return kf_wx_link;
        }

        /**
         * Null by default, like policy_user, home_bg_image and url_plant_show; the other strings
         * in Common default to empty.
         */
        public String getOss_path() {
            return oss_path;
        }

        public String getPolicy_privacy() {
            return policy_privacy;
        }

        public String getPolicy_subscribe() {
            return policy_subscribe;
        }

        public String getPolicy_topup() {
            return policy_topup;
        }

        /**
         * May return null, since policy_user has no empty-string default.
         */
        public String getPolicy_user() {
            return policy_user;
        }

        public String getPolicy_vip() {
            return policy_vip;
        }

        public String getPolicy_voice_reprint_standard() {
            return policy_voice_reprint_standard;
        }

        public String getQq_group_android() {
            return qq_group_android;
        }

        public int getRecord_duration_max() {
            return record_duration_max;
        }

        public int getSpk_currency() {
            return spk_currency;
        }

        public int getSpk_reprint_currency() {
            return spk_reprint_currency;
        }

        public int getSpk_reprint_serve_type() {
            return spk_reprint_serve_type;
        }

        public String getSpk_reprint_text() {
            return spk_reprint_text;
        }

        public String getSpk_text() {
            return spk_text;
        }

        public String getUrl_issue() {
            return url_issue;
        }

        /**
         * May be null, as url_plant_show has no default value.
         */
        public String getUrl_plant_show() {
            return url_plant_show;
        }

        public String getUrl_share() {
            return url_share;
        }

        /**
         * Returned as the raw int; callers test for the on value themselves.
         */
        public int getVerify_login() {
            return verify_login;
        }

        public String getVideo_course() {
            return video_course;
        }

        public String getVideo_show() {
            return video_show;
        }
    }

    /** apk 更新数据 */
    public static class ApkData {
        /** 最新版本号代码 */
        private int version;
        /** 最新版本名字 */
        private String version_name;
        /** 最新版本的更新内容 */
        private String describe;
        /** apk 下载地址 */
        private String app_apk;
        /** 是否应用市场（1是，0否） */
        private int is_market;
        /** 是否强制更新（1是，0否） */
        private int is_forced_update;

        public String getApp_apk() {
            return app_apk;
        }

        public String getDescribe() {
            return describe;
        }

        public int getVersion() {
            return version;
        }

        public String getVersion_name() {
            return version_name;
        }

        /**
         * True only for exactly 1; 0, 2 or any other value reads as not forced.
         */
        public boolean isForcedUpdate() {
            return is_forced_update == 1;
        }

        /**
         * Same rule as isForcedUpdate: only 1 means true.
         */
        public boolean isMarket() {
            return is_market == 1;
        }
    }

    /**
     * Wraps a single string, reachable only through getConfig, which may return null.
     */
    public static class Config {
        private String cl_sy_id_android;

        public String getCl_sy_id_android() {
            return cl_sy_id_android;
        }
    }

    /** 付费配置信息 */
    public static class VipEquity {
        /** 标题 */
        private String title;
        /** 子标题 */
        private String sub_title;
        /** 特权标识 */
        private String icon;
        /** 位置（1 会员，2 升级会员） */
        private int type;

        public String getIcon() {
            return icon;
        }

        public String getSub_title() {
            return sub_title;
        }

        public String getTitle() {
            return title;
        }

        /**
         * Raw position code to compare with EquityPos.getType(); no conversion to the enum happens
         * here.
         */
        public int getType() {
            return type;
        }
    }



    /**
     * Nested holders print through their own toString; only MealData overrides it, so the others
     * show as class name and hash code.
     */
    @Override
    public String toString() {
        return "CommonConfigData{" +
                "meal=" + meal +
                ", ai=" + ai +
                ", common=" + common +
                ", apk=" + apk +
                ", vip_equity=" + vip_equity +
                ", config=" + config +
                '}';
    }

    /** 特权类型 */
    public enum EquityPos {
        /**
         * Each constant stores the int that VipEquity.getType() returns for that position.
         */
        VIP(1),
        UPGRADE(2);

        private final int type;
        EquityPos(int type) {
            this.type = type;
        }

        /**
         * Used to match a VipEquity entry, e.g. UPGRADE yields 2.
         */
        public int getType() {
            return type;
        }
    }
}
