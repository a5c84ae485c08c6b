/*
 * Read-only holder for a masked phone number, a protocol's name and address, and the carrier; it
 * has getters but no setters, so the class itself never assigns the fields.
 */
package com.cyneria.aivoice.bean;

public class PhoneInfo {

    /**
     * 电话号码，脱敏
     */
    private String number;
    /**
     * 协议名
     */
    private String protocolName;
    /**
     * 协议的地址
     */
    private String protocolUrl;
    /**
     * 运营商
     */
    private String telecom;

    public String getNumber() {
        return number;
    }

    public String getProtocolName() {
        return protocolName;
    }

    public String getProtocolUrl() {
        return protocolUrl;
    }

    public String getTelecom() {
        return telecom;
    }

    @Override
    public String toString() {
        // Prints every field, including the masked number and the protocol address.
        return "PhoneInfo{" +
                "number='" + number + '\'' +
                ", protocolName='" + protocolName + '\'' +
                ", protocolUrl='" + protocolUrl + '\'' +
                ", telecom='" + telecom + '\'' +
                '}';
    }
}
