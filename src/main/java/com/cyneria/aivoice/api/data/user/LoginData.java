/*
 * Response wrapper whose payload is LoginInfo; getData only delegates to HttpData.
 */
package com.cyneria.aivoice.api.data.user;

import com.cyneria.aivoice.api.data.HttpData;

public class LoginData extends HttpData<LoginInfo> {

    @Override
    public LoginInfo getData() {
        return super.getData();
    }
}
