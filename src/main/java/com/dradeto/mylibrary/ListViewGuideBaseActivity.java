/*
 * Shows a guide's table of contents and opens the reader at the entry tapped. The entries come
 * from scanning the guide's raw HTML file for named anchors. Four parallel lists hold each entry's
 * title, level, anchor and file. shownEntries holds indexes into those lists and backs the
 * adapter, so showEntries must run after any change to the lists, to searchText or to the
 * favorites flag. The guide file and title, the search, the favorites mode and the list position
 * are kept through sPref. loadNewGuide swaps the guide in place, and the ad banner appears only
 * after setReclameOn.
 */
package com.dradeto.mylibrary;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.navigation.NavigationView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Table of contents of a guide, with search, favorites, settings and help. A tap on an entry calls
 * runViewArticle with the entry's index in the whole table of contents, also while the list is
 * filtered.
 */
public class ListViewGuideBaseActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Name of the guide's raw resource, without ".html". It picks the file to scan and is the key
     * for favorites and for the saved list position.
     */
    public String viewed_file = "";
    public String viewed_title = "";

    // Anchor, file, title and level of each entry, parallel by index
    public ArrayList<String> article_arr = new ArrayList<>();
    /**
     * Filled with viewed_file by fieldTableOfContents. runViewArticle builds the URL from this
     * list, not from viewed_file.
     */
    public ArrayList<String> html_arr = new ArrayList<>();
    private final ArrayList<String> title_arr = new ArrayList<>();
    private final ArrayList<Integer> level_arr = new ArrayList<>();

    // Indexes of the entries shown, after search and the favorites filter
    private final ArrayList<Integer> shownEntries = new ArrayList<>();
    /**
     * The empty string keeps every title, since contains("") is true.
     */
    private String searchText = "";
    /**
     * Starts false here. The favorites menu item flips it.
     */
    public boolean isFilteredFavoritesArticles = false;

    public NavigationView navigationView;
    public MyBilling myBilling = new MyBilling(this);
    public String mSkuId = "";

    private ListView listView;
    private ArrayAdapter<Integer> adapter;
    private AdView mAdView;
    /**
     * Read by addReclameBanner. It is false until setReclameOn runs.
     */
    private boolean mIsReclame = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and setContentView so that the inflated
        // views take it.
        setTheme(sPref.getCurrentTheme());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_view_guide);

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        mAdView = findViewById(R.id.banner_adView);

        // The file must be restored before fieldTableOfContents, which picks the raw resource by
        // viewed_file.
        viewed_file = RestoreNameViewedFile();
        viewed_title = sPref.RestoreTitleGuide();
        setTitle(viewed_title);
        fieldTableOfContents();

        final int textSize = sPref.getListViewTextFontSize();
        // The adapter holds shownEntries itself, so showEntries can clear and refill it and then
        // only notify. Each item is an index into the whole contents.
        adapter = new ArrayAdapter<Integer>(this, android.R.layout.simple_list_item_1, shownEntries) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                int i = getItem(position);
                // A level-1 entry is indented under its heading; a favorite is marked with a star
                view.setText((isFavoriteEntry(i) ? "★ " : "") + title_arr.get(i));
                view.setTextSize(textSize);
                // The indent grows with the level: level 0 gets 32 px and level 1 gets 32 + 64 =
                // 96 px.
                view.setPadding(32 + 64 * level_arr.get(i), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
                return view;
            }
        };
        // Must come after the adapter is built, because showEntries calls
        // adapter.notifyDataSetChanged.
        showEntries();
        listView = findViewById(R.id.list_view);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Converts the row position into the index in the whole contents. With a filter
                // that leaves indexes 7 and 9, row 1 opens entry 9.
                runViewArticle(shownEntries.get(position));
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Keys the mark by guide file and anchor, then rebuilds the rows so the star and
                // the favorites filter follow at once. Returning true consumes the long press, so
                // no click follows it.
                sPref.setFavoritesArticle(sPref.nameHtmlArticle(viewed_file, article_arr.get(shownEntries.get(position))));
                showEntries();
                return true;
            }
        });
    }

    /**
     * The key includes the guide file, so the same anchor in another guide has its own mark.
     */
    private boolean isFavoriteEntry(int i) {
        return sPref.isFavoritesArticle(sPref.nameHtmlArticle(viewed_file, article_arr.get(i)));
    }

    /**
     * An entry is kept when its title contains the search text, ignoring case, and, if the
     * favorites filter is on, when it is marked. Order follows the whole contents.
     */
    private void showEntries() {
        shownEntries.clear();
        for (int i = 0; i < title_arr.size(); i++) {
            if (title_arr.get(i).toLowerCase().contains(searchText.toLowerCase()) && (!isFilteredFavoritesArticles || isFavoriteEntry(i))) {
                shownEntries.add(i);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Fills the entries from res/raw/viewed_file.html: one for each {@code <a name="anchor">title</a>},
     * level 1 where the anchor starts with "section_", else 0.
     */
    public void fieldTableOfContents() {
        // getIdentifier returns 0 when there is no raw resource by that name. The lists then stay
        // empty and the list shows no rows.
        int resId = getResources().getIdentifier(viewed_file, "raw", getPackageName());
        if (resId == 0) return;
        // Matches only anchors written exactly as <a name="…">text</a>, with double quotes and no
        // tag inside the text. For <a name="section_2.1">Пункт 2.1</a> this gives the title "Пункт
        // 2.1", level 1 and the anchor section_2.1.
        Matcher anchors = Pattern.compile("<a name=\"([^\"]*)\">([^<]*)</a>").matcher(ViewArticleBaseActivity.readRawTextFile(this, resId));
        while (anchors.find()) {
            addTitleArray(anchors.group(2), anchors.group(1).startsWith("section_") ? 1 : 0, anchors.group(1), viewed_file);
        }
    }

    /**
     * Appends to all four lists together so one index stays valid across them. Any other caller
     * must add through here.
     */
    public void addTitleArray(String title, int level, String anchor, String file) {
        title_arr.add(title);
        level_arr.add(level);
        article_arr.add(anchor);
        html_arr.add(file);
    }

    public String getUrlHtmlFileFromRawWithAnchor(String file, String anchor) {
        // For example, ("poteu", "section_4.1") gives "poteu.html#section_4.1".
        return file + ".html#" + anchor;
    }

    /**
     * position is an index into the whole contents, not a row of the filtered list. The title
     * passed is the guide's title, not the entry's.
     */
    public void runViewArticle(int position) {
        Intent intent = new Intent(this, ViewArticleBaseActivity.class);
        intent.putExtra("loadUrl", getUrlHtmlFileFromRawWithAnchor(html_arr.get(position), article_arr.get(position)));
        intent.putExtra("article_title", viewed_title);
        startActivity(intent);
    }

    public void SaveNameViewedFile(String viewedFile) {
        sPref.SaveNameViewedFile(viewedFile);
    }

    public void SaveTitleGuide(String titleGuide) {
        sPref.SaveTitleGuide(titleGuide);
    }

    public String RestoreNameViewedFile() {
        return sPref.RestoreNameViewedFile();
    }

    /**
     * The fields and stored values change first, because fieldTableOfContents reads viewed_file.
     * All four lists are cleared together, and showEntries reapplies the current search and
     * favorites filter to the new entries.
     */
    public void loadNewGuide(String file, String title) {
        viewed_file = file;
        viewed_title = title;
        SaveNameViewedFile(file);
        SaveTitleGuide(title);
        setTitle(title);
        title_arr.clear();
        level_arr.clear();
        article_arr.clear();
        html_arr.clear();
        fieldTableOfContents();
        showEntries();
    }

    /**
     * Copies the asset byte for byte into the public Downloads folder under the asset's own name.
     * A failure to open, read or write is reported with a toast instead of being thrown.
     */
    public void downloadFileFromAssetsIntoDownloadFolder(String assetName, String title) {
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        try {
            folder.mkdirs();
            InputStream in = getAssets().open(assetName);
            OutputStream out = new FileOutputStream(new File(folder, assetName));
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            in.close();
            out.close();
            Toast.makeText(this, "Бланк " + title + " сохранён в папку Загрузки", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            Toast.makeText(this, "Не удалось сохранить бланк " + title, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_list_view_guide, menu);
        // The contents screen hides the night/day item and shows the search item.
        menu.findItem(R.id.nightDayMode).setVisible(false);
        searchMenuItem.setVisible(true);

        // The query filters the entries and is stored, so that the next opening reapplies it
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            // Each keystroke refilters and is stored. An empty query is stored as "no search", so
            // the next opening shows every entry.
            public boolean onQueryTextChange(String newText) {
                searchText = newText;
                if (newText.length() == 0) {
                    sPref.setFastListViewActivityCallNotSearch();
                } else {
                    sPref.setFastListViewActivityCallSearch(newText);
                }
                showEntries();
                return true;
            }

            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves the submit to SearchView's default handling. The
                // filtering already happened on each change.
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.favorites) {
            onClickFavoritesMenuItemView();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void onClickFavoritesMenuItemView() {
        // Flips the filter and stores the new mode for the next opening.
        isFilteredFavoritesArticles = !isFilteredFavoritesArticles;
        if (isFilteredFavoritesArticles) {
            sPref.setFastListViewActivityCallFavorites();
        } else {
            sPref.setFastListViewActivityCallNotFavorites();
        }
        showEntries();
    }

    // The first visible entry and its offset, per guide
    public void saveIndexAndTopPositionListView() {
        // getChildAt(0) is the first visible row, or null when the list has no rows, which saves
        // an offset of 0. A row scrolled 20 px off the top with no padding saves -20.
        // setSelectionFromTop then puts it back at that offset.
        View first = listView.getChildAt(0);
        sPref.setCursorCurrentPositionListViewGideActivity(viewed_file, listView.getFirstVisiblePosition());
        sPref.setCoordinateCurrentPositionListViewGideActivity(viewed_file, first == null ? 0 : first.getTop() - listView.getPaddingTop());
    }

    public void restoreIndexAndTopPositionListView() {
        listView.setSelectionFromTop(sPref.getCursorCurrentPositionListViewGideActivity(viewed_file), sPref.getCoordinateCurrentPositionListViewGideActivity(viewed_file));
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_settings) {
            // 101 is the request code the caller receives with the settings result.
            startActivityForResult(new Intent(this, SettingsActivity.class), 101);
        } else if (id == R.id.nav_help) {
            // GetManualText can be overridden to add to the shared text in baseManualText.
            new MaterialAlertDialogBuilder(this)
                    .setMessage(GetManualText())
                    .setPositiveButton(R.string.text_ok, null)
                    .show();
        }
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
        // The drawer is closed for every item, including ids that are not handled.
        return true;
    }

    public String GetManualText() {
        return baseManualText();
    }

    public String baseManualText() {
        return "Оглавление открывает главу, на которую Вы нажали.\n"
                + "Поиск оставляет в оглавлении только строки с набранным текстом.\n"
                + "Долгое нажатие на строку добавляет её в избранное или убирает из него; "
                + "пункт «Избранное» показывает только отмеченные строки или снова все.\n"
                + "В настройках (левое боковое меню) выбираются размер текста, ориентация экрана, "
                + "кнопки масштаба и тёмная тема.";
    }

    /**
     * Only shows the banner. The ad request is made in addReclameBanner, so that must run after
     * this.
     */
    public void setReclameOn() {
        mIsReclame = true;
        mAdView.setVisibility(View.VISIBLE);
    }

    public void addReclameBanner() {
        if (mIsReclame) {
            mAdView.setVisibility(View.VISIBLE);
            mAdView.loadAd(new AdRequest.Builder().build());
        } else {
            // GONE, not INVISIBLE, so the hidden banner takes no space in the layout.
            mAdView.setVisibility(View.GONE);
        }
    }
}
