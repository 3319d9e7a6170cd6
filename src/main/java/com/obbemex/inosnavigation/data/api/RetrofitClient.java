package com.obbemex.inosnavigation.data.api;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the one Api instance. The base URL is the system property "api.baseUrl" when set.
 */
public class RetrofitClient {
    private static final String BASE_URL = System.getProperty("api.baseUrl", "https://api.inos-app.example/");
    private static Api api;

    public static synchronized Api getInstance() {
        if (api == null) {
            api = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    // callbacks run on the main thread, as they do on a device
                    .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                    .build()
                    .create(Api.class);
        }
        return api;
    }
}
