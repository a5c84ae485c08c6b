/*
 * Pairs a token string with a nested UserInfo object.
 */
package com.cyneria.aivoice.api.data.user;

public class LoginInfo {

    public String token;

    public UserInfo user_info;
}
