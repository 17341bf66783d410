/*
 * Returns the Kotlin runtime's current version string, or null when the Kotlin standard library is
 * missing at runtime.
 */
package app.config;

public final class SafeConfig {
    public static String getConfigString() {
        try {
            return kotlin.KotlinVersion.CURRENT.toString();
        } catch (NoClassDefFoundError err) {
            return null;
        }
    }
}
