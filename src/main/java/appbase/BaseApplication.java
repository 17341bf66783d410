package appbase;

import android.app.Application;

import androidx.work.Configuration;

/**
 * The base of the app's Application class. WorkManager's own initializer comes from a library
 * manifest that is not merged here, so WorkManager takes its configuration from this class.
 */
public class BaseApplication extends Application implements Configuration.Provider {

    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
