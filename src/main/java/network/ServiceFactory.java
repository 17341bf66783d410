/*
 * Builds one Retrofit instance on first use and hands out typed service proxies from it, all
 * sharing its base URL, Gson conversion and callback executor. Because the constructor reads a
 * string resource through the application context, that context must already be set up when
 * getInstance is first called.
 */
package network;

import android.os.Handler;
import android.os.Looper;

import com.tortetra.kshitij.R;
import com.tortetra.kshitij.application.LmdApplication;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Creates the registration server's Retrofit services. The base URL is the string resource
 * registration_server_base_url; responses are delivered on the main thread.
 */
public class ServiceFactory {

    private static ServiceFactory instance;

    private final Retrofit retrofit;

    private ServiceFactory() {
        // Retrofit would otherwise run enqueued callbacks on its own background thread; posting
        // them to the main looper lets callbacks update views directly.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        retrofit = new Retrofit.Builder()
                .baseUrl(LmdApplication.getContext().getString(R.string.registration_server_base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        mainHandler.post(command);
                    }
                })
                .build();
    }

    /**
     * Synchronized so two threads calling at once cannot each build a separate Retrofit.
     */
    public static synchronized ServiceFactory getInstance() {
        if (instance == null) {
            instance = new ServiceFactory();
        }
        return instance;
    }

    /**
     * The service class must be an interface of Retrofit-annotated methods; each proxy uses the
     * single shared Retrofit.
     */
    public <T> T createService(Class<T> serviceClass) {
        return retrofit.create(serviceClass);
    }
}
