/*
 * Integer codes for the two payment channels: ALI_PAY 1, WE_PAY 2.
 */
package com.cyneria.aivoice.bean.pay;

public class PayWay {
    public static final int ALI_PAY = 1;
    public static final int WE_PAY = 2;
}
