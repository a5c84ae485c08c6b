/*
 * Subclass of a_2 whose m first passes the class to h, then invokes the stored Method with a null
 * receiver, so it must be static, with the arguments clazz and Object.class, and casts the result
 * unchecked to T.
 */
package reflect.alloc;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 通过反射调用给定 Method 来分配实例的 Allocator
 */
@SuppressWarnings("unchecked")
public final class ReflectAllocator extends android.support.v4.media.a_2 {
    public final Method method;

    public ReflectAllocator(Method method) {
        this.method = method;
    }

    @Override
    public <T> T m(Class<T> clazz) throws IllegalAccessException, InvocationTargetException {
        h(clazz);
        return (T) method.invoke(null, clazz, Object.class);
    }
}
