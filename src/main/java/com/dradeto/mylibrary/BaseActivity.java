/*
 * A shared base screen for the library's activities: it inflates the main menu with its settings
 * and search items hidden, and wires the search field to the system searchable configuration. Each
 * time it resumes, it applies the screen orientation saved in preferences. It also marks the app
 * as running between resume and pause. Subclasses rely on the protected menu fields and
 * searchView, which stay null until onCreateOptionsMenu has run.
 */
package com.dradeto.mylibrary;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.SearchView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

@SuppressLint("Registered")

public class BaseActivity extends AppCompatActivity
{
    private final String TAG = "BaseActivity";

    public static final int THM_SWTCHR_DFLT = 0;        //стандартная заданная тема программы

    public static final String NAME_PREFERENCES = "mysetting";
    public static final String THEME_SWITCHER = "thmswtch";

	/**
	 * Created when the object is built, before onCreate runs; subclasses read and write it from
	 * their own onCreate and menu callbacks.
	 */
	public MyPreferences sPref = new MyPreferences(this);

    /**
     * All four items are hidden when the menu is built, so a subclass that wants one must make it
     * visible after calling this class's onCreateOptionsMenu.
     */
    protected MenuItem settingMenuItem;
    protected MenuItem searchMenuItem;
    protected MenuItem searchNextMenuItem;
    protected MenuItem searchPrevMenuItem;

    /**
     * Taken from the search item's action view; subclasses call setQuery and setIconified on it,
     * so it must not be used before the menu exists.
     */
    protected SearchView searchView;

    public MyApplication myApplication;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The result is discarded; the call only obtains the "mysetting" store in MODE_PRIVATE.
        getSharedPreferences(NAME_PREFERENCES, Context.MODE_PRIVATE);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_main, menu);

        settingMenuItem = menu.findItem(R.id.action_settings);
        settingMenuItem.setVisible(false);

        searchMenuItem = menu.findItem(R.id.search);
        searchMenuItem.setVisible(false);

        searchNextMenuItem = menu.findItem(R.id.searchNext);
        searchNextMenuItem.setVisible(false);

        searchPrevMenuItem = menu.findItem(R.id.searchPrev);
        searchPrevMenuItem.setVisible(false);

        //Получаем экземпляр менеджера поиска.
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE); // для корректной работы ПОИСКА
        //Получаем представление поиска
        searchView = (SearchView) menu.findItem(R.id.search).getActionView(); // для корректной работы ПОИСКА

        //Устанавливаем параметры поиска
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName())); // для корректной работы ПОИСКА

        //Сворачиваем строку поиска в пиктограмму.
        searchView.setIconifiedByDefault(true);

        //Скрываем кнопку для запуска поиска.
        searchView.setSubmitButtonEnabled(false);

        //Запоминаем последние запросы.
        searchView.setQueryRefinementEnabled(true);

        // Returning true lets the menu be displayed.
        return true;
    }

    @Override
    protected void onResume()
    {
        // Only "portrait", "landscape" and "rotation" change the requested orientation; any other
        // stored value leaves the current request as it is.
        Log.i(TAG, sPref.getScreenOrientation());
        if (sPref.getScreenOrientation().equals("portrait"))
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (sPref.getScreenOrientation().equals("landscape"))
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        if (sPref.getScreenOrientation().equals("rotation"))
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND); // ориентация как у активности под текущей в стеке
        }
		// Set before super.onResume and cleared in onPause, so the flag is true only while this
		// activity is in the foreground.
		sPref.setIsAppRunning(true);
        super.onResume();
    }

    @Override
    protected void onPause () {
		sPref.setIsAppRunning(false);
        super.onPause();
    }

	@Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        if (id == R.id.action_settings)
        {
			startActivity(new Intent(this, SettingsActivity.class));
            return true;
        }

        // Items other than settings, including the search items, fall through to the default
        // handling.
        return super.onOptionsItemSelected(item);

    }
}
