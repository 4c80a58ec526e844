/*
 * Supplies process-wide Retrofit instances for the one configured base URL. Each getter builds its
 * instance on the first call and returns that same object afterwards, pairing it with its own
 * OkHttpClient from createClient. getGsonRetrofit and getCustomGsonRetrofit convert with the
 * lenient shared Gson, the others with GsonConverterFactory's default Gson. baseUrl must be set
 * before the first getter call; instances already built keep the URL they were created with.
 */
package com.zennenor.empoweredtls.service;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitProvider {

    /**
     * Lenient parsing lets Gson accept loosely formed JSON, such as unquoted names or
     * single-quoted strings, that a strict parser rejects.
     */
    static Gson gson;

    static {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setLenient();
        gson = gsonBuilder.create();
    }

    public static String baseUrl;
    /**
     * Switched on by the URL helpers below; a null value would make those switch statements throw
     * NullPointerException.
     */
    public static String environment = "AZURE";

    private static Retrofit gsonRetrofit = null;
    private static Retrofit defaultRetrofit = null;
    private static Retrofit alternateRetrofit = null;
    private static Retrofit quaternaryRetrofit = null;
    private static Retrofit secondaryRetrofit = null;
    private static Retrofit tertiaryRetrofit = null;
    private static Retrofit customGsonRetrofit = null;


    public static Retrofit getDefaultRetrofit() {
        if (defaultRetrofit == null) {
            // Retrofit.Builder rejects a null baseUrl or one whose path does not end in '/', so
            // the first getter call fails if either holds.
            defaultRetrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(createClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

        }

        return defaultRetrofit;
    }

    public static Retrofit getGsonRetrofit() {
        if (gsonRetrofit == null) {
            gsonRetrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(createClient())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();

        }

        return gsonRetrofit;
    }

    public static Retrofit getAlternateRetrofit() {
        if (alternateRetrofit == null) {
            alternateRetrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(createClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }

        return alternateRetrofit;
    }

    public static String getServerRoot(){
        String host = "";

        switch (environment){
            case "AZURE":
                try {
                    URL url = new URL(baseUrl);
                    host = url.getProtocol() + "://" + url.getHost();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
        }
        return host;
    }

    /**
     * Returns baseUrl for every environment value, since the AZURE case and the fallback return
     * the same field.
     */
    public static String getBaseUrl() {
        switch (environment) {
            case "AZURE":
                return baseUrl;
        }
        return baseUrl;
    }

    /**
     * Same result as getBaseUrl: baseUrl whatever the environment.
     */
    public static String getServiceUrl() {
        switch (environment){
            case "AZURE":
                return baseUrl;
        }
        return baseUrl;
    }

    /**
     * Every Retrofit instance gets a new client with 100-second connect and read timeouts, so the
     * instances share no connection pool.
     */
    private static OkHttpClient createClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(100, TimeUnit.SECONDS);
        builder.readTimeout(100, TimeUnit.SECONDS);

        return builder.build();
    }

    public static Retrofit getSecondaryRetrofit(){
        if(secondaryRetrofit == null){
            secondaryRetrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(createClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }

        return secondaryRetrofit;
    }

    public static Retrofit getTertiaryRetrofit() {
        if (tertiaryRetrofit == null) {
            tertiaryRetrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(createClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }

        return tertiaryRetrofit;
    }

    public static Retrofit getQuaternaryRetrofit() {
        if (quaternaryRetrofit == null) {
            quaternaryRetrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(createClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }

        return quaternaryRetrofit;
    }

    public static Retrofit getCustomGsonRetrofit(){
        if(customGsonRetrofit == null){
            customGsonRetrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(createClient())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();
        }

        return customGsonRetrofit;
    }
}
