/*
 * Reads and writes int, String, long and boolean values in one private SharedPreferences file
 * named universal_config through a lazily created process-wide instance. Each getter fetches the
 * preferences and returns the stored value or the caller's default. Each setter opens a fresh
 * editor, puts one value, commits it synchronously and returns whether the write reached storage.
 * getInstance must run before anything else, and the context from its first call is kept for good.
 */
package com.prinozo.universal.util;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigurationManager {
	
	private static final String CONFIG_FILE_NAME_DEFAULT = "universal_config";	
	private Context mContext;

	private static ConfigurationManager sInstance;

	/**
	 * Later calls ignore their context argument. A null first context makes getSettings and
	 * getEditor return null, so every typed accessor then throws NullPointerException.
	 */
	public static ConfigurationManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new ConfigurationManager(context);
		}

		return sInstance;
	}

	private ConfigurationManager(Context context) {
		mContext = context;
	}


	private SharedPreferences.Editor getEditor() {
		SharedPreferences.Editor editor = null;
		if (this.mContext != null) {
			SharedPreferences settings = mContext.getSharedPreferences(ConfigurationManager.CONFIG_FILE_NAME_DEFAULT,
					Context.MODE_PRIVATE);
			editor = settings.edit();
		}

		return editor;
	}

	private SharedPreferences getSettings() {
		if (this.mContext != null) {
			return this.mContext.getSharedPreferences(ConfigurationManager.CONFIG_FILE_NAME_DEFAULT,
					Context.MODE_PRIVATE);
		}

		return null;
	}

	public int getInt(String configName, int def) {
		return getSettings().getInt(configName, def);
	}

	public boolean setInt(String configName, int value) {
		return getEditor().putInt(configName, value).commit();
	}
	public String getString(String configName, String def) {
		return getSettings().getString(configName, def);
	}
	
	public boolean setString(String configName, String value) {
		return getEditor().putString(configName, value).commit();
	}
	

	public long getLong(String configName, long def) {
		return getSettings().getLong(configName, def);
	}

	public boolean setLong(String configName, long def) {
		return getEditor().putLong(configName, def).commit();
	}

	public boolean getBoolean(String configName, boolean bool) {
		return getSettings().getBoolean(configName, bool);
	}

	public boolean setBoolean(String configName, boolean bool) {
		return  getEditor().putBoolean(configName, bool).commit();
	}
	public boolean clearData() {
		return getEditor().clear().commit();
	}
	

}
