/*
 * HOLDS THREE USER OPTIONS (TIPS, SOUND AND THE INTERNET DATA QUESTION) IN MEMORY AND COPIES THEM
 * TO AND FROM A PRIVATE SHAREDPREFERENCES FILE. LOADSETTINGS REPLACES THE IN-MEMORY DEFAULTS WITH
 * STORED VALUES AND SAVESETTINGS WRITES THEM BACK; THE SETTERS ALONE CHANGE NOTHING ON DISK.
 */
package com.norvator.games.allmighty;

import android.content.Context;
import android.content.SharedPreferences;

import com.norvator.gameengine.android.core.Engine;

import java.io.Serializable;

public class Settings implements Serializable {
	
	private static final long serialVersionUID = -8877436747080609514L;
	private static final String PREF_FILE = "GameSettings";
	private static final String PREF_SOUND = "SoundSetting";
	private static final String PREF_TIPS = "TipSetting";
	private static final String PREF_INTERNET_DATA = "InternetData";
	
	// DEFAULT SETTINGS
	private boolean showTips = true;
	private boolean isSoundOn = true;
	private boolean askInternetDataQuestion = true;
	
	/**
	 * TRANSIENT BECAUSE A CONTEXT IS NOT SERIALIZABLE; AFTER DESERIALIZATION OR THE NO-ARGUMENT
	 * CONSTRUCTOR IT IS NULL, AND LOAD AND SAVE THEN USE THE ENGINE'S CONTEXT INSTEAD.
	 */
	private transient Context context = null;
		
	public Settings(){
	}
	
	public Settings(Context cxt){
		context = cxt;
	}
	
	public boolean getAskInternetDataQuestion() {
		return askInternetDataQuestion;
	}
	public void setAskInternetDataQuestion(boolean value) {
		askInternetDataQuestion = value;
	}
	public boolean isShowTips() {
		return showTips;
	}
	public void setShowTips(boolean showTips) {
		this.showTips = showTips;
	}
	public boolean isSoundOn() {
		return isSoundOn;
	}
	public void setSoundOn(boolean isSoundOn) {
		this.isSoundOn = isSoundOn;
	}
	
	public void saveSettings() {
		try {
			SharedPreferences appPrefs;
			// THE SAME FILE NAME AND KEYS ARE READ IN LOADSETTINGS, SO THE TWO METHODS MUST STAY
			// IN STEP.
			if(context != null)
				appPrefs = context.getSharedPreferences(PREF_FILE,
							Context.MODE_PRIVATE);
			else
				appPrefs = Engine.instance.context.getSharedPreferences(PREF_FILE,
							Context.MODE_PRIVATE);

			SharedPreferences.Editor prefsEditor = appPrefs.edit();
			// WRITE THE SETTINGS
			prefsEditor.putBoolean(PREF_SOUND, isSoundOn);
			prefsEditor.putBoolean(PREF_TIPS, showTips);
			prefsEditor.putBoolean(PREF_INTERNET_DATA, askInternetDataQuestion);
			// FILE IS WRITTEN WITH THIS COMMAND
			prefsEditor.commit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void loadSettings() {
		try {
			SharedPreferences appPrefs;
			if(context != null)
				appPrefs = context.getSharedPreferences(PREF_FILE,
						Context.MODE_PRIVATE);
			else
				appPrefs = Engine.instance.context.getSharedPreferences(PREF_FILE,
							Context.MODE_PRIVATE);

			// LOAD THE SETTINGS
			showTips = appPrefs.getBoolean(PREF_TIPS, true);
			// A MISSING KEY GIVES TRUE, MATCHING THE FIELD DEFAULTS, SO A FIRST RUN WITH NO SAVED
			// FILE LEAVES EVERY OPTION ON.
			isSoundOn = appPrefs.getBoolean(PREF_SOUND, true);
			askInternetDataQuestion = appPrefs.getBoolean(PREF_INTERNET_DATA, true);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
