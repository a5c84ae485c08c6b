/*
 * A list prefilled, in order, with four numbered purchase notes that VipActivity passes to its
 * buy-tip adapter.
 */
package com.cyneria.aivoice;

import java.util.ArrayList;

public final class BuyTipList extends ArrayList<String> {
    public BuyTipList() {
        add("1.在完成会员购买后，您将获得相应的会员资格，享受会员专属权益。");
        add("2.请确认购买时所支付的会员费用及有效期，并了解续期规定，多次购买会员权益，会员有效期将顺延。");
        add("3.此会员权益为虚拟产品，未成年人请在获得家长同意后购买");
        add("4.如有任何疑问或问题，请联系我们的客服团队，我们将尽力为您解答");
    }

}
