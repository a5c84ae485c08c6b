package app.download2;

import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;

public final class JsonUtils {
    /**
     * One mapper is shared by every call, so configuration done here affects all callers.
     */
    public static final j4.q_2 mapper = new j4.q_2();

    /**
     * Any parse failure returns null and logs the exception together with the raw input.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        mapper.g(j4.g_2.FAIL_ON_UNKNOWN_PROPERTIES);
        try {
            return (T) mapper.d(mapper.a.c(json), mapper.b.h(clazz));
        } catch (Exception e) {
            Log.e(" json反序列化错误", e.toString() + "\n" + json);
        }
        return null;
    }

    /**
     * Builds an ArrayList type parameterized by the given classes. It returns null on failure.
     */
    public static Object fromJsonList(String json, Class<?>... type) {
        mapper.g(j4.g_2.FAIL_ON_UNKNOWN_PROPERTIES);
        y4.m typeFactory = mapper.b;
        int length = type.length;
        j4.h_2[] elementTypes = new j4.h_2[length];
        for (int i = 0; i < length; i++) {
            elementTypes[i] = typeFactory.c(null, type[i], null);
        }
        j4.h_2 listType = typeFactory.c(null, ArrayList.class, y4.l_2.d(ArrayList.class, elementTypes));
        try {
            return mapper.d(mapper.a.c(json), listType);
        } catch (Exception e) {
            Log.e(" json反序列化错误", e.toString() + "\n" + json);
        }
        return null;
    }

    public static String toJson(Object obj) {
        try {
            c4.c_2 factory = mapper.a;
            e4.g_2 writer = new e4.g_2(factory.a());
            try {
                mapper.b(factory.b(writer), obj);
            } catch (c4.i_2 e) {
                throw e;
            } catch (IOException e) {
                throw new j4.j_2(null,
                        String.format("Unexpected IOException (of type %s): %s", e.getClass().getName(), e.getMessage()));
            }
            i4.i_2 buffer = writer.a;
            String json = buffer.f();
            // 取出内容后重置缓冲区并归还给回收器
            i4.a_2 recycler = buffer.a;
            if (recycler == null) {
                buffer.c = -1;
                buffer.i = 0;
                buffer.d = 0;
                buffer.b = null;
                buffer.j = null;
                buffer.k = null;
                if (buffer.f) {
                    buffer.d();
                }
            } else if (buffer.h != null) {
                buffer.c = -1;
                buffer.i = 0;
                buffer.d = 0;
                buffer.b = null;
                buffer.j = null;
                buffer.k = null;
                if (buffer.f) {
                    buffer.d();
                }
                char[] chars = buffer.h;
                buffer.h = null;
                recycler.b[2] = chars;
            }
            return json;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * The cast to T is erased, so any Throwable, checked ones included, escapes undeclared. The
     * return type lets callers write "throw".
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
