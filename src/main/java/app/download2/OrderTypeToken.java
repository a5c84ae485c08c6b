/*
 * Captures the generic type HttpData<OrderEntity> so that Gson deserializes order responses with
 * their type argument.
 */
package app.download2;

import com.google.gson.reflect.TypeToken;
import com.cyneria.aivoice.api.data.HttpData;
import com.cyneria.aivoice.bean.pay.OrderEntity;

public final class OrderTypeToken extends TypeToken<HttpData<OrderEntity>> {
}
