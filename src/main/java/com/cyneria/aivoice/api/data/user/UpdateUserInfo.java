/*
 * Wraps a single UserInfo under the user_info field name.
 */
package com.cyneria.aivoice.api.data.user;

public class UpdateUserInfo {

    public UserInfo user_info;
}
