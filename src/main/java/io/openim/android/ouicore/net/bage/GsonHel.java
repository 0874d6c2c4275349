/*
 * Wraps one shared Gson for writing JSON and parsing replies. dataObject and dataArray build the
 * runtime type Base<T> or Base<List<T>> with ParameterizedTypeImpl and pass it to parse, because a
 * plain Class cannot carry generic arguments.
 */
package io.openim.android.ouicore.net.bage;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;

import io.openim.android.ouicore.utils.XLog;

/** Shared Gson and parsing of the {@link Base} envelope. Parse failures return null. */
public class GsonHel {
    public static Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    public static Gson getGson() {
        return gson;
    }

    public static String toJson(Object o) {
        try {
            return gson.toJson(o);
        } catch (Exception e) {
            XLog.INSTANCE.e(e);
            return null;
        }
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        if (json == null) return null;
        try {
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            XLog.INSTANCE.e(e);
            return null;
        }
    }

    public static <T> Base<T> dataObject(String body, Class<T> clazz) {
        return parse(body, new ParameterizedTypeImpl(Base.class, new Type[]{clazz}));
    }

    /**
     * For example, dataArray(body, UserInfo.class) builds List<UserInfo> and then
     * Base<List<UserInfo>>, so Gson fills data with UserInfo objects instead of maps.
     */
    public static <T> Base<List<T>> dataArray(String body, Class<T> clazz) {
        Type list = new ParameterizedTypeImpl(List.class, new Type[]{clazz});
        return parse(body, new ParameterizedTypeImpl(Base.class, new Type[]{list}));
    }

    private static <R> R parse(String body, Type type) {
        if (body == null) return null;
        try {
            return gson.fromJson(body, type);
        } catch (Exception e) {
            XLog.INSTANCE.e(e);
            return null;
        }
    }

    /**
     * A minimal ParameterizedType with no owner; a null argument array is stored as an empty one.
     */
    public static class ParameterizedTypeImpl implements java.lang.reflect.ParameterizedType {
        private final Class<?> raw;
        private final Type[] args;

        public ParameterizedTypeImpl(Class<?> raw, Type[] args) {
            this.raw = raw;
            this.args = args != null ? args : new Type[0];
        }

        @Override
        public Type[] getActualTypeArguments() {
            // Returns a copy, so callers cannot change the stored arguments.
            return args.clone();
        }

        @Override
        public Type getRawType() {
            return raw;
        }

        @Override
        public Type getOwnerType() {
            return null;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof java.lang.reflect.ParameterizedType)) return false;
            java.lang.reflect.ParameterizedType p = (java.lang.reflect.ParameterizedType) o;
            // Equal to any ParameterizedType with the same raw type, the same arguments and no
            // owner; hashCode mixes the same parts, so equal types hash alike.
            return raw.equals(p.getRawType()) && p.getOwnerType() == null
                    && Arrays.equals(args, p.getActualTypeArguments());
        }

        @Override
        public int hashCode() {
            return Arrays.hashCode(args) ^ raw.hashCode();
        }
    }
}
