/*
 * Response wrapper typing the HttpData payload as VipPackageEntity; getData only delegates.
 */
package com.cyneria.aivoice.api.data.vip;

import com.cyneria.aivoice.api.data.HttpData;

public class VipPackageData extends HttpData<VipPackageEntity> {


    @Override
    public VipPackageEntity getData() {
        return super.getData();
    }
}
