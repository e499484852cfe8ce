package sdk.core;

import androidx.annotation.Nullable;

import com.google.gson.Gson;

import java.util.Objects;

public class GsonHolder {
    public static final GsonThreadLocal gsonLocal = new GsonThreadLocal();

    /**
     * Returns a new Gson on every call. gsonLocal is only checked for null and is never read here.
     */
    public static Gson getGson() {
        Objects.requireNonNull(gsonLocal);
        return new Gson();
    }

    public static class GsonThreadLocal extends ThreadLocal {

        private GsonThreadLocal() {
        }

        // Hands out a fresh instance on every call instead of a per-thread one.
        @Override
        @Nullable
        public Object get() {
            return new Gson();
        }
    }
}
