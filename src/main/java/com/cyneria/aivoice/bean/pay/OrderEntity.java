/*
 * Order response model: an order id plus pay data that holds nested AliPay and WxPay payloads, all
 * read through getters. Every field starts with a non-null default (0, empty strings or a fresh
 * nested object). SerializedName maps the JSON keys pay_data, ali_pay and wx_pay to the camelCase
 * fields; every other field uses its own name as its key.
 */
package com.cyneria.aivoice.bean.pay;

import com.google.gson.annotations.SerializedName;

public class OrderEntity {

    /**
     * Stays 0 unless the parsed JSON supplies order_id.
     */
    int order_id = 0;
    public int getOrder_id() {
        return order_id;
    }

    @SerializedName("pay_data")
    PayData payData = new PayData();

    public PayData getPayData() {
        return payData;
    }
    /**
     * Holds only a body string, empty by default.
     */
    public class AliPay {

        String body = "";
        public String getBody() {
            return body;
        }

        @Override
        public String toString() {
            return "AliPay{" +
                    "body='" + body + '\'' +
                    '}';
        }
    }

    /**
     * All fields are strings, including timestamp; packageX has no SerializedName, so its JSON key
     * is packageX itself.
     */
    public class WxPay {
        String appid = "";
        String partnerid = "";
        String noncestr = "";
        String prepayid = "";
        String packageX = "";

        String timestamp = "";
        String sign = "";

        public String getAppid() {
            return appid;
        }

        public String getNoncestr() {
            return noncestr;
        }



        public String getPackageX() {
            return packageX;
        }


        public String getPartnerid() {
            return partnerid;
        }



        public String getPrepayid() {
            return prepayid;
        }



        public String getSign() {
            return sign;
        }



        public String getTimestamp() {
            return timestamp;
        }



        @Override
        public String toString() {
            return "WxPay{" +
                    "appid='" + appid + '\'' +
                    ", partnerid='" + partnerid + '\'' +
                    ", noncestr='" + noncestr + '\'' +
                    ", prepayid='" + prepayid + '\'' +
                    ", packageX='" + packageX + '\'' +
                    ", timestamp='" + timestamp + '\'' +
                    ", sign='" + sign + '\'' +
                    '}';
        }

    }
    /**
     * An inner class, so each instance is tied to an enclosing OrderEntity; both payloads start
     * non-null.
     */
    public class PayData {

        public AliPay getAliPay() {
            return aliPay;
        }

        @SerializedName("ali_pay")
        AliPay aliPay = new AliPay();

        @SerializedName("wx_pay")
        WxPay wxPay = new WxPay();



        public WxPay getWxPay() {
            return wxPay;
        }
    }




    /**
     * PayData does not override toString, so payData appears in Object's default form rather than
     * through the AliPay and WxPay toString methods.
     */
    @Override
    public String toString() {
        return "OrderEntity{" +
                "order_id=" + order_id +
                ", payData=" + payData +
                '}';
    }
}
