package com.dradeto.mylibrary;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

/**
 * List screen that returns the chosen article to its caller as a result instead of opening it
 * itself.
 */
public class FastListViewGuideBaseActivity extends ListViewGuideBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Only on a repeat call is the saved scroll position restored; the first call starts at
        // the top.
        if(!sPref.isFastListViewActivityCallFirstTime()) {restoreIndexAndTopPositionListView();};
    }

 @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);

        // On a repeat call the saved favorites and search state is reapplied; on the first call
        // both flags are reset.
        if(!sPref.isFastListViewActivityCallFirstTime())
        {
            if(sPref.isFastListViewActivityCallFavorites())
            {
                // Reset before onClickFavoritesMenuItemView runs, so the handler always starts
                // from the unfiltered state.
                isFilteredFavoritesArticles = false;
                onClickFavoritesMenuItemView();
            }

            if(sPref.isFastListViewActivityCallSearch())
            {
                String newText = sPref.getFastListViewActivitySearchText();
                // Submit is false, so this only fills the box; setIconified(false) then expands
                // it.
                searchView.setQuery(newText, false);
                searchView.setIconified(false);
                searchView.requestFocus();
            }
            else
            {
                sPref.setFastListViewActivityCallNotSearch();
                searchView.setIconifiedByDefault(true); //Сворачиваем строку поиска в пиктограмму.
            }

        }
        else
        {
            sPref.setFastListViewActivityCallNotFavorites();     // установим что ЛВГА не был вызвана из режима отображения объектов по запросу "Избранное"
            sPref.setFastListViewActivityCallNotSearch();     // установим что ЛВГА не был вызвана из режима поиска
            searchView.setIconifiedByDefault(true); //Сворачиваем строку поиска в пиктограмму.
        }

        // Must come after the branches above, which read the first-time flag.
        sPref.setFastListViewActivityCallNotFirstTime(); // Установим, что вызов уже не первый

        return true;
    }


    @Override
    public void runViewArticle (int position)
    {
        String article = article_arr.get(position);
        String html = html_arr.get(position);

        // Saved before finish so that the next onCreate can restore the scroll position.
        saveIndexAndTopPositionListView();
        Intent i = new Intent();
        // The caller reads "href" and "viewedFile" together with RESULT_OK.
        i.putExtra("href", article);
        i.putExtra("viewedFile", html);
        setResult(RESULT_OK,i);
        finish();
    }

    @Override
    public void onBackPressed()
    {
        // Back opens the home screen without finishing this activity, so its state is kept.
        saveIndexAndTopPositionListView();

        // Create an new Intent
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        // Set the action/category as HOME
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        // set the flags
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // start Activity
        startActivity(homeIntent);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Any return for request 101 marks the theme as changed, whatever resultCode is.
        if (requestCode == 101)
        {
            sPref.setThemeWasChanged(true);
        }
        super.onActivityResult(requestCode, resultCode, data); //остальные результаты возвращаем стандартной функции
    }

}
