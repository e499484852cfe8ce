package reflection;

import androidx.annotation.Nullable;

/**
 * Reads a public static field of a class that may be absent, as text.
 */
public class ReflectionFieldReader {
    /**
     * Null when the class or field is missing or the value is null.
     */
    @Nullable
    public static String readStaticField(String className, String fieldName) {
        try {
            Object value = Class.forName(className).getField(fieldName).get(null);
            return value == null ? null : value.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
