package com.prinotra;

import android.app.Application;
import android.content.res.Configuration;

import com.prinotra.utils.DbHandler;
import com.prinotra.utils.PreferenceHelper;

import java.util.Locale;

/**
 * The application: holds the one database helper and applies the chosen language.
 */
public class App extends Application {

	private static App instance;
	private static DbHandler db;

	@Override
	public void onCreate() {
		super.onCreate();
		// instance and db stay null until onCreate has run.
		instance = this;
		db = new DbHandler(this);
		PreferenceHelper prefHelper = new PreferenceHelper(this);
		// An unset key reads as "", so the first start stores "en".
		if (prefHelper.getString(Values.Commons.KEY_LANGUAGE).length() == 0)
			prefHelper.addString(Values.Commons.KEY_LANGUAGE, "en");
		localization(prefHelper.getString(Values.Commons.KEY_LANGUAGE));
	}

	public static App getInstance() {
		return instance;
	}

	public static DbHandler getDb() {
		return db;
	}

	/**
	 * Switches the app's resources to lang, so running activities read their strings in it.
	 */
	@SuppressWarnings("deprecation")
	public void localization(String lang) {
		Configuration config = getResources().getConfiguration();
		config.setLocale(new Locale(lang));
		// updateConfiguration is deprecated, which is why the warning is suppressed.
		getResources().updateConfiguration(config, getResources().getDisplayMetrics());
	}
}
