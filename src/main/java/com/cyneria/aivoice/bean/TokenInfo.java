/*
 * Read-only holder for one token string, exposed via getToken.
 */
package com.cyneria.aivoice.bean;

public class TokenInfo {
    private String token;

    public String getToken() {
        return token;
    }
}
