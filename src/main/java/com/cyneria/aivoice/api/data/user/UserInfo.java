/*
 * Public profile fields: ids, codes and flags as int, times as long, and text as String. All of
 * them keep Java defaults until a deserializer or caller sets them.
 */
package com.cyneria.aivoice.api.data.user;

public class UserInfo {

    public int user_id;

    public String avatar;

    public String nickname;

    public int sex;

    public long vip_end_time;

    public long login_time;

    public int vip_status;

    public int login_type;

    public long create_time;

    public long delete_time;

    public String platform;

    public String channel;

    public String app_package;

    public int currency;

    public int is_screen_shot_white;
}
