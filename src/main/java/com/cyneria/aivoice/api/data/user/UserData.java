/*
 * Response wrapper whose payload is UpdateUserInfo, so the user record arrives nested under
 * user_info.
 */
package com.cyneria.aivoice.api.data.user;

import com.cyneria.aivoice.api.data.HttpData;

public class UserData extends HttpData<UpdateUserInfo> {

    @Override
    public UpdateUserInfo getData() {
        return super.getData();
    }

}
