package app.config;

public final class SafeConfig {
    public static String getConfigString() {
        try {
            return s8.f_2.l.toString();
        } catch (NoClassDefFoundError err) {
            return null;
        }
    }
}
