/*
 * Describes a package made of VipItemData entries plus display strings and an id. All fields are
 * private and have getters only.
 */
package com.cyneria.aivoice.api.data.vip;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class VipPackageEntity {

    /**
     * Under Gson the JSON key item fills this list. Renaming the Java field does not affect
     * parsing, but changing the annotation value does.
     */
    @SerializedName("item")
    private List<VipItemData> vipItemDataList;
    private String img;
    private int id;
    private String describe;
    private String sub_describe;
    private String title;

    public String getDescribe() {
        return describe;
    }

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getSub_describe() {
        return sub_describe;
    }

    public String getTitle() {
        return title;
    }

    public List<VipItemData> getVipItemDataList() {
        return vipItemDataList;
    }
}
