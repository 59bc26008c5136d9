/*
 * Application-wide singleton that holds display and start-up settings and reads them from the
 * default SharedPreferences. getInstance returns the object stored in onCreate. Each settings
 * getter first calls getMyPreferences, which re-reads every setting, so the values reflect the
 * latest saved preferences. The same preferences hold favourite flags, keyed by file name, and the
 * last viewed file and guide title under fixed keys. All writes use commit().
 */
package com.dradeto.mylibrary;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class MyApplication extends Application { //класс application является одиночкой
	private static MyApplication singleton;

	String customPref, editTextPreference, secondEditTextPreference, ringtonePreference, ListPreference;
	boolean CheckboxPreference;
	public final int timerRate = 1000;
	public boolean isAppRunning = true;
	public static String SCREEN_ORIENTATION_LANDSCAPE = "landscape";
	public static String SCREEN_ORIENTATION_PORTRAIT = "portrait";
	public static String SCREEN_ORIENTATION_BEHIND = "rotation";
	public static int BEGIN_RUN_APPLICATION_FROM_TITLES = 101;
	public static int BEGIN_RUN_APPLICATION_FROM_LAST_ARTICLE = 102;
	/**
	 * These are the values until getMyPreferences first runs. Note that getMyPreferences falls
	 * back to SCREEN_ORIENTATION_BEHIND for the orientation, not portrait.
	 */
	String textFontSize = "16", listViewTextFontSize = "16", contentFontSize = "16", screenOrientation = SCREEN_ORIENTATION_PORTRAIT;
	boolean webViewScale;
	/**
	 * Holds one of BEGIN_RUN_APPLICATION_FROM_TITLES or BEGIN_RUN_APPLICATION_FROM_LAST_ARTICLE as
	 * read from preferences.
	 */
	int beginRunTheApplication;

	boolean isFavoritesArticle = false;

	public Boolean isFirstRunListViewGuideActivity = true;	//Для определения того, запущено ли ListViewGuideActivity первый раз

	public static MyApplication getInstance() {
		// Returns null until onCreate has run.
		return singleton;
	}

	@Override
	public final void onCreate() {
		super.onCreate();
		getResources();
		singleton = this;
		isFirstRunListViewGuideActivity = true;	//Для определения того, запущено ли ListViewGuideActivity первый раз
	}

	public void setIsAppRunning(boolean isAppRunning){
		this.isAppRunning = isAppRunning;
	}
	public boolean isAppRunning(){
		return this.isAppRunning;
	}

	SharedPreferences sPrefs;

	private void getPreferencesName(){
		// The default preferences are fetched again on every call instead of being cached once.
		sPrefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
	}

	// Получаем настроечные значения

	public void getMyPreferences(){


		getPreferencesName();

        CheckboxPreference = sPrefs.getBoolean("checkboxPref", true);
        ListPreference = sPrefs.getString("listPref", "nr1");
        ringtonePreference = sPrefs.getString("ringtonePref", "DEFAULT_RINGTONE_URI");
        secondEditTextPreference = sPrefs.getString("SecondEditTextPref", "Nothing has been entered");

	// This value comes from a separate private preferences file, not the default one.
	SharedPreferences customPrefs = getSharedPreferences("myCustomSharedsPrefs", Context.MODE_PRIVATE);
	customPref = customPrefs.getString("myCusomPref","");

	listViewTextFontSize = sPrefs.getString("listViewTextFontSize", "16");
	textFontSize = sPrefs.getString("textFontSize", "16");
	contentFontSize = sPrefs.getString("contentFontSize", "16");
	// The default orientation setting here is SCREEN_ORIENTATION_BEHIND.
	screenOrientation = sPrefs.getString("screenOrientation", SCREEN_ORIENTATION_BEHIND);
	webViewScale = sPrefs.getBoolean("webViewScale", false);
	// Stored as an int, unlike the font sizes, which are stored as strings.
	beginRunTheApplication = sPrefs.getInt("beginRunTheApplication",BEGIN_RUN_APPLICATION_FROM_TITLES);
    }

    public int getTextFontSize(){
		getMyPreferences();
        // The size is stored as a string and parsed, so "16" becomes 16. A non-numeric stored
        // value makes Integer.valueOf throw NumberFormatException.
        return Integer.valueOf(textFontSize);
    }

    public int getListViewTextFontSize(){
		getMyPreferences();
	return Integer.valueOf(listViewTextFontSize);
    }

	public boolean getWebViewScale(){
		getMyPreferences();
		return (webViewScale);
	}

    public String getScreenOrientation(){
		getMyPreferences();
	return screenOrientation;

    }

    public int getBeginRunTheApplication(){
		getMyPreferences();
	return beginRunTheApplication;

    }

	//**************Работа с любимыми статьями

	//Переключаем по имени файла (как Ключ) признак любимой статьи
	void setFavoritesArticle(String viewedFile){
		getPreferencesName();
		// Toggles the current flag: a file never marked reads false and becomes true, and a marked
		// file becomes false.
		Boolean isCurrentFavorites = !isFavoritesArticle(viewedFile);
		SharedPreferences.Editor editor = sPrefs.edit();
		editor.putBoolean(viewedFile, isCurrentFavorites);
		editor.commit();    //Нельзя забывать ее, иначе данные не сохраняются
	}
	//Проверяем, есть ли в любимых статья
	Boolean isFavoritesArticle(String viewedFile){
		getPreferencesName();
		// The file name itself is the preference key, so favourites share the default preferences
		// with the other settings.
		return sPrefs.getBoolean(viewedFile, false);	//По умолчанию не в закладках
	}
	//Записываем последний просмотренный файл
	public void SaveNameViewedFile(String viewedFile){
		getPreferencesName();
		SharedPreferences.Editor editor = sPrefs.edit();
		editor.putString("viewed_file", viewedFile);
		editor.commit();    //Нельзя забывать ее, иначе данные не сохраняются
	}
	//Получаем данные последнего просмотренного файла
	public String RestoreNameViewedFile(){
		getPreferencesName();
		// Returns an empty string when no file has been saved yet.
		return sPrefs.getString("viewed_file", "");
	}
	//Записываем название последнего просмотренного справочника
	public void SaveTitleGuide(String titleGuide){
		getPreferencesName();
		SharedPreferences.Editor editor = sPrefs.edit();
		editor.putString("viewed_title", titleGuide);
		editor.commit();    //Нельзя забывать ее, иначе данные не сохраняются
	}
	//Получаем название последнего просмотренного справочника
	public String RestoreTitleGuide(){
		getPreferencesName();
		return sPrefs.getString("viewed_title", "");
	}

	public void SetIsFirstRunActivityValue(Boolean isFirstRunActivity){
	}

}
