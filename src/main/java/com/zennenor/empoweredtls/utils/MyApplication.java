/*
 * Applies a saved app language at startup and keeps it in force across configuration changes.
 * onCreate reads APP_LANGUAGE from the "myPreference" preferences. When that value is set and
 * differs from the current language, onCreate stores it in appLocale and updates the resources.
 */
package com.zennenor.empoweredtls.utils;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import java.util.Locale;

public class MyApplication extends Application {

    private Locale appLocale = null;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        // appLocale stays null when no language was saved or it already matched, leaving the
        // system configuration as is. Otherwise the saved locale is put back, because the incoming
        // configuration would replace it.
        if (appLocale != null) {
            newConfig.locale = appLocale;
            Locale.setDefault(appLocale);
            getBaseContext().getResources().updateConfiguration(newConfig, getBaseContext().getResources().getDisplayMetrics());
        }
    }

    @Override
    public void onCreate() {

        super.onCreate();

        SharedPreferences sharedPreferences = getSharedPreferences("myPreference", MODE_PRIVATE);
        Configuration config = getBaseContext().getResources().getConfiguration();

        String lang = sharedPreferences.getString("APP_LANGUAGE", "");
        if (!"".equals(lang) && !config.locale.getLanguage().equals(lang)) {
            appLocale = new Locale(lang);
            Locale.setDefault(appLocale);

            config.locale = appLocale;
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        }

        com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance();
    }
}
