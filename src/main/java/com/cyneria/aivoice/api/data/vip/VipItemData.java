/*
 * Describes one purchasable item: float prices, integer type and flag codes, display texts and a
 * list of agreement steps. Every field has a getter, but only id, the two prices, title, type,
 * sub_title, isSelected, is_hot and vip_time have setters. The remaining fields can therefore only
 * be filled through reflection, as a JSON library does. clone() gives a field-by-field copy, so
 * calling setters on the copy leaves the source item unchanged.
 */
package com.cyneria.aivoice.api.data.vip;

import java.util.List;

public class VipItemData implements Cloneable {

    private String describe;
    private int id;
    private float org_price;
    private float price;
    private String title;
    private int type;
    private int vip_time;
    private String sub_title;
    private boolean isSelected;
    private int is_hot;
    private String agreement_content;
    /**
     * This list reference is shared between an item and its clone, so adding to or removing from
     * it through either object changes both.
     */
    private List<String> agreement_step_arr;
    private int is_subscribe;
    private float subscribe_price;
    private int subscribe_trial;
    private int pay_type;
    private int currency;

    /**
     * Object.clone copies fields shallowly. The AssertionError branch cannot run because the class
     * implements Cloneable.
     */
    @Override
    public VipItemData clone() {
        try {
            return (VipItemData) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError();
        }
    }

    public String getDescribe() {
        return describe;
    }

    public int getId() {
        return id;
    }

    public float getOrg_price() {
        return org_price;
    }

    public float getPrice() {
        return price;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getSub_title() {
        return sub_title;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public int getIs_hot() {
        return is_hot;
    }

    public String getAgreement_content() {
        return agreement_content;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes a caller makes to it show up
     * in this item.
     */
    public List<String> getAgreement_step_arr() {
        return agreement_step_arr;
    }

    public int getIs_subscribe() {
        return is_subscribe;
    }

    public float getSubscribe_price() {
        return subscribe_price;
    }

    public int getSubscribe_trial() {
        return subscribe_trial;
    }

    public int getPay_type() {
        return pay_type;
    }

    public int getCurrency() {
        return currency;
    }

    public int getVip_time() {
        return vip_time;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOrg_price(float org_price) {
        this.org_price = org_price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setIs_hot(int is_hot) {
        this.is_hot = is_hot;
    }

    public void setVip_time(int vip_time) {
        this.vip_time = vip_time;
    }
}
