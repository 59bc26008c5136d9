package com.dradeto.mylibrary;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Base screen that shows one HTML article from res/raw in a WebView. It adds text search,
 * day/night modes, paging by buttons or volume keys, banner and interstitial ads, Back through the
 * page history, and saving of the reading position.
 */
public class ViewArticleBaseActivity extends AppCompatActivity {
    //раскладки для поиска, просмотра статей, навигации по тексту
    private LinearLayout llSearch;

    //веб-вью для показа статьи
    public WebView myWebView;

    //для рекламы
    public AdView mAdView;
    public InterstitialAd mInterstitialAd;
    // Search EditText
    private EditText searchText;
    //для поиска
    protected  SearchView searchView;
    protected MenuItem settingMenuItem;
    protected MenuItem searchMenuItem;
    protected MenuItem searchNextMenuItem;
    protected MenuItem searchPrevMenuItem;
    protected MenuItem nightDayModeMenuItem;

    private ProgressDialog progressDialog;

    /**
     * Адрес html файла, загружаемого в веб-вью
     */
    private String mUrlLoadingIntoWebView;

    /**
     * Размер шрифта из настроек для использования в веб-вью
     */
    private String textFontSize;

    /**
     * Тег для вывода в отладочную консоль Log.i
     */
    private final String TAG = "Размеры";
    private boolean mHasToRestoreState = false;
    private float mProgressToRestore = 0.0f;
    private final int fontSize = 0;
    /**
     * Имя загружаемого html файла
     */
    public String loadUrl = "значение не присвоилось";
    private String mLastViewedUrl = "";
    private final String oldFindString = "XXX";
    public Boolean isWasGoBack=false;

    /**
     * Заголовок для текущей статьи
     */
    public String mTitle = "";
    /**
     * Для сохранения-восстановления настроек
     */
    public MyPreferences sPref = new MyPreferences(this);

    /**
     * Хранилище объекта-якоря в текущей статье
     */
    public String mHtmlAnchor = "";

    //Для отладки
    public String toast ="";
    int yyy=0;


    /**
     * Объект для работы с платежным сервером
     */
    public MyBilling myBilling = new MyBilling(this);

    /**
     * Состояние присутствия рекламы, для одной из проверок нужно чтобы показывать/скрывать
     * рекламу с учетом покупки
     */
    Boolean mIsReclame = false;

    /**
     * Нужно ли сбросить History для WebViev, был ли переход для якоря
     */
    Boolean mIsNeedClearWebHistory = false;

    /**
     * Был ли переход для якоря
     */
    Boolean mIsFirstRunGotoAnchor = true;

    /**
     * Is First Run WebView
     */
    Boolean mIsFirstRunWebView = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Apply the user's chosen theme
        setTheme(sPref.getCurrentNoActionBarTheme());
        // must be called before the call to setContentView()
        // for the theme to be properly applied to your custom Activity
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_article);

        // Set up the Toolbar as the activity's app bar
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        if (sPref.isDarkTheme() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.primary_text));
        }

        /*
         * Получает текст, с которым ваш код вызывал
         * метод activity startActivity ()
         */
        final Bundle bundle = getIntent().getExtras();
        toast = toast + "1\n";
        // This is built from loadUrl before the extras are read. If extras exist but carry no
        // "loadUrl", this is the address that gets loaded.
        mUrlLoadingIntoWebView = getUrlHtmlFileFromRawWithExtension(getLoadHtml());
        toast = toast + "1" + mUrlLoadingIntoWebView + "\n";

        /* Проверка полученного текста */
        if (bundle != null) {
            String articleCategory = bundle.getString("loadUrl");
            String articleTitle = bundle.getString("article_title");

            if (articleCategory != null) {
                loadUrl = articleCategory;

                // устанавливаем название для файла из raw
                mUrlLoadingIntoWebView = getUrlHtmlFileFromRawWithoutExtension(articleCategory);
            }
            if (articleTitle != null) {
                mTitle = articleTitle;
            }
            toast = toast + "5 bundle != null, " + mUrlLoadingIntoWebView + "\n";
        } else {
            // устанавливаем название html файла из raw
            mUrlLoadingIntoWebView = getUrlHtmlFileFromRawWithExtension(getLoadHtml());

            // перейти к якорю
            if (isFirstRunGotoAnchor()) {
                mHtmlAnchor = sPref.getCurrentAnchor();
                if (mHtmlAnchor.length() != 0) {
                    mUrlLoadingIntoWebView = mUrlLoadingIntoWebView + "#" + mHtmlAnchor;
                    sPref.setCurrentAnchor("");
                }
            }
            toast = toast + "4\n";
        }

        if (bundle != null) {
            Boolean mRestoreArticle = bundle.getBoolean("is_restore_article", false);
            Log.i(TAG, "Вход: mRestoreArticle = " + mRestoreArticle);
        }

        myWebView = findViewById(R.id.web_view);



        myWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final android.webkit.JsResult result) {

                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {

            }
        });
        myWebView.setWebViewClient(new MyWebViewClient());


        WebSettings webSettings = myWebView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setPluginState(WebSettings.PluginState.ON);

        // Zoom, text size and orientation are applied before loadUrl so the first render already
        // uses them.
        SetViewArticleActivitySettings();


        // установить заголовок веб-просмоторщика
        mTitle = getActivityTitle();
        setTitle(mTitle);

        toast = toast + "6 " + mUrlLoadingIntoWebView + "\n";
        myWebView.loadUrl(mUrlLoadingIntoWebView);
        Log.i(TAG, "Вход: mLastViewedUrl = " + mLastViewedUrl);
        Log.i(TAG, "Вход:        loadUrl = " + loadUrl);

        // setFindListener exists only from API 16.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            myWebView.setFindListener(new WebView.FindListener() {
                @Override
                public void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting) {
                }
            });
        }


        /*
         * Реализация навигационных кнопок scroll_forward и scroll_back
         * */
        Button scrollFoward = findViewById(R.id.scroll_forward);
        scrollFoward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollWebViewForward();
            }
        });

        Button scrollBack = findViewById(R.id.scroll_back);
        scrollBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollWebViewBack();
            }
        });

        // The mode follows the theme, not the saved day/night choice. Both switch methods write
        // the preference, so the saved mode is reset to match the theme on every start.
        restoreDayNightModeView();


        // для рекламы
        mAdView = findViewById(R.id.banner_adView);
        // The banner starts hidden. To show it, call setReclameOn() and then addReclameBanner().
        setReclameOff();
    }; // end of onCreate

    /**
     * Прокрутка веб-вью на одну высоту экрана вперед или назад
     */
    private void scrollWebViewForward() {
        // Pages by one view height. For example, scrollY 1200 with height 800 scrolls to 2000.
        // Going back from 300 with height 800 asks for -500.
        int y = myWebView.getScrollY();
        int one = myWebView.getHeight();
        myWebView.scrollTo(0, y + one);
    }

    private void scrollWebViewBack() {
        int y = myWebView.getScrollY();
        int one = myWebView.getHeight();
        myWebView.scrollTo(0, y - one);
    }

    /**
     * Кнопки громкости прокручивают статью.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the volume keys, so they page the article instead of changing
        // the volume.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                scrollWebViewBack();
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                scrollWebViewForward();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Метод показывает рекламный баннер, если реклама включена, иначе скрывает его
     */
    public void addReclameBanner() {
        if (isReclameOn()) { // если реклама установлена
            mAdView.setVisibility(View.VISIBLE);

            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("идентификатор вашего устройства")
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .build();
            mAdView.loadAd(adRequest);
        } else {
            mAdView.setVisibility(View.GONE);
        }
    }

    public class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);


            // gotoAnchor() runs while the flag is still true, so it keeps the anchor. It is then
            // cleared here, and the flag is dropped so later page loads do not jump again.
            if (isFirstRunGotoAnchor()) {
                gotoAnchor();
                clearAnchor();
                setNotFirstRunGotoAnchor();
            }
            setNotFirstRunWebView();

            // The fallback night mode sets the text color with JavaScript on the current document
            // only, so it is applied again after every page load.
            if (!sPref.isDayModeView()) {
                switchNightModeView();
            }

            // for anchor
            if (isNeedClearWebHistory()) {
                myWebView.clearHistory();
                setDontNeedClearWebHistory();
            }

            findViewById(R.id.progressBar).setVisibility(View.GONE);
        }

    } // end of webViewEvent


    /**
     * Инициализирует и загружает межстраничную рекламу
     */
    public void addReclameInterstitialAd() {

        // Initialize the Mobile Ads SDK
        MobileAds.initialize(this, getString(R.string.app_id));

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_id));

        // Create ad request.
        AdRequest adRequest = new AdRequest.Builder().build();
        // Begin loading your interstitial.
        mInterstitialAd.loadAd(adRequest);

        // After an interstitial closes, the next one is requested so one is ready for the
        // following show.
        mInterstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                // Load the next interstitial.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    public void showReclameInterstitialAd() {
        // Precondition: addReclameInterstitialAd() has already run, otherwise mInterstitialAd is
        // null. The ad is shown only when both ad preferences are on.
        if (mInterstitialAd.isLoaded()) {
            if (sPref.isShowInterstitialReclameOn() && sPref.isShowReclameOn()) {
              mInterstitialAd.show();
            }
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }

    }

    public void setReclameOn() {
        mIsReclame = true;
        mAdView.setVisibility(View.VISIBLE);
    }

    public void setReclameOff() {
        mIsReclame = false;
        mAdView.setVisibility(View.GONE);
    }

    public Boolean isReclameOn() {
        return mIsReclame;
    }

    public void setHtmlAndTitleNames() {

        // The base version stores these placeholder texts as the file name and the title.
        setLoadHtml("здесь в дочерней активности нужно определить имя html файла без расширения");
        setActivityTitle("здесь в дочерней активности нужно указать сокращенное наименование справочника");
    }

    /**
     * Метод для установки html страницы
     */
    public void setUrlLoadHtml(String url) {
    }

    /**
     * Возвращает адрес html файла из директории raw с добавлением расширения .html
     */
    public String getUrlHtmlFileFromRawWithExtension(String rawUrl) {
        // Это способ получения адреса для файла html, лежащего в директории raw проекта
        rawUrl = "file:///android_res/raw/" + rawUrl + ".html";
        toast = toast + "3 " + rawUrl + "\n";
        return rawUrl;
    }

    public String getUrlHtmlFileFromRawWithoutExtension(String rawUrl) {
        // Это способ получения адреса для файла html, лежащего в директории raw проекта
        rawUrl = "file:///android_res/raw/" + rawUrl;
        return rawUrl;
    }

    /**
     * Могла бы быть переменной, но пусть будет методом
     *
     */
    public void setActivityTitle(String title) {
        mTitle = title;
    }

    /**
     * Метод устанавливает загружаемый html без расширения
     */
    public void setLoadHtml(String html) {
        loadUrl = html;
    }

    /**
     * Возвращаем html из директории raw проекта
     */
    public String getLoadHtml() {
        return loadUrl;
    }

    /**
     * Метод возвращает заголовок активности
     */
    public String getActivityTitle() {
        return mTitle;
    }

    /**
     * Метод возвращает url
     */
    public String getLoadUrl() {
        return loadUrl;
    }

    public String getTTTActivityTitle() {
        return mTitle;
    }

    public void setAnchor(String anchor) {
        mHtmlAnchor = anchor;
    }

    public String getAnchor() {
        return mHtmlAnchor;
    }

    public void clearAnchor() {
        mHtmlAnchor="";
    }

    public void setNeedClearWebHistory() {
        mIsNeedClearWebHistory = true;
    }

    public void setDontNeedClearWebHistory() {
        mIsNeedClearWebHistory = false;
    }

    public Boolean isNeedClearWebHistory() {
        return mIsNeedClearWebHistory;
    }

    public void setFirstRunGotoAnchor() {
        mIsFirstRunGotoAnchor = true;
    }
    public void setNotFirstRunGotoAnchor() {
        mIsFirstRunGotoAnchor = false;
    }
    public Boolean isFirstRunGotoAnchor() {
        return mIsFirstRunGotoAnchor;
    }

    public void setFirstRunWebView() {
        mIsFirstRunWebView = true;
    }
    public void setNotFirstRunWebView() {
        mIsFirstRunWebView = false;
    }
    public Boolean isFirstRunWebView() {
        return mIsFirstRunWebView;
    }

    public void gotoAnchor() {
        if (getAnchor().length() > 0) {
            // With anchor "p5" the page sets location.href to "#p5". The first jump keeps the
            // anchor; later jumps clear it.
            String jsCode = "javascript:(function(){anchor = \"#" + getAnchor() +"\";window.location.href = anchor;" + "})()";
            myWebView.loadUrl(jsCode);

            // Для первого перехода оставляем якорь
            if (!isFirstRunGotoAnchor()) {
                clearAnchor();
            }

            setNeedClearWebHistory();
        }
    }

    /**
     * Переключение между дневным и ночным режимом просмотра веб- страницы, но, не между HTML-страницами.
     */
    void switchNightDayModeView() {

        if (sPref.isDayModeView()) {
            switchNightModeView();
        } else {
            switchDayModeView();
        }
    }

    /**
     * ночной режим просмотра текста
     */
    void switchNightModeView() {

        // Uses the WebView force-dark setting when it is supported. Otherwise a black background
        // and white body text are set by script. Either way the choice is saved to preferences.
        if (WebViewFeature.isFeatureSupported("FORCE_DARK")) {
            WebSettingsCompat.setForceDark(myWebView.getSettings(), WebSettingsCompat.FORCE_DARK_ON);
        } else {
            myWebView.setBackgroundColor(Color.BLACK);
            myWebView.loadUrl("javascript:document.body.style.setProperty(\"color\", \"white\");");
        }

        sPref.setNightModeView();
    }

    /**
     * Дневной режим просмотра текста.
     */
    void switchDayModeView() {

        if (WebViewFeature.isFeatureSupported("FORCE_DARK")) {
            WebSettingsCompat.setForceDark(myWebView.getSettings(), WebSettingsCompat.FORCE_DARK_OFF);
        } else {
            myWebView.setBackgroundColor(Color.WHITE);
            myWebView.loadUrl("javascript:document.body.style.setProperty(\"color\", \"black\");");
        }

        sPref.setDayModeView();
    }

    /**
     * Восстановление DayModeView при запуске
     */
    void restoreDayNightModeView() {
        if (sPref.isDarkTheme()) {
            switchNightModeView();
        } else switchDayModeView();
    }

    void readHTML() {
    }

    /**
     * Throws FileNotFoundException, carrying only the file name, when the path does not exist.
     * Other I/O errors are wrapped in RuntimeException. Each line ends with "\n", so non-empty
     * output ends with a line break.
     */
    public static String readHtmlFileToString(String filePath) throws FileNotFoundException {
        StringBuilder builder = new StringBuilder();

        exists(filePath);

        File file = new File(filePath);
        try {
            BufferedReader br = new BufferedReader(new FileReader(file.getAbsoluteFile()));
            try {
                String s;
                while ((s = br.readLine()) != null) {
                    builder.append(s);
                    builder.append("\n");
                }
            } finally {
                br.close();
            }
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }

        return builder.toString();
    }

    private static void exists(String filePath) throws FileNotFoundException {
        File file = new File(filePath);
        if (!file.exists()) {
            throw new FileNotFoundException(file.getName());
        }
    }

    /**
     * Создает меню активности и настраивает строку поиска по тексту статьи.
     *
     * @param menu the Menu object to which you can add items.
     * @return true for the menu to be displayed; if you return false it will not be shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_main, menu);

        // Settings and the search next/previous items stay hidden until a query is typed.
        settingMenuItem = menu.findItem(R.id.action_settings);
        settingMenuItem.setVisible(false);

        searchMenuItem = menu.findItem(R.id.search);
        searchMenuItem.setVisible(false);

        searchNextMenuItem = menu.findItem(R.id.searchNext);
        searchNextMenuItem.setVisible(false);

        searchPrevMenuItem = menu.findItem(R.id.searchPrev);
        searchPrevMenuItem.setVisible(false);

        nightDayModeMenuItem = menu.findItem(R.id.nightDayMode);

        // Настройка строки поиска searchView
        final SearchManager sm = (SearchManager) this.getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        searchView.setSearchableInfo(
                sm.getSearchableInfo(this.getComponentName()));
        searchView.setIconifiedByDefault(true);
        searchView.setSubmitButtonEnabled(false);
        searchView.setQueryRefinementEnabled(true);

        // Строка поиска занимает не больше половины ширины экрана
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        display.getHeight();
        searchMenuItem.setVisible(true);
        // Caps the search field at half the screen width, for example 1080 px gives 540.
        searchView.setMaxWidth(width / 2);
        // end строка настроек поиска

        // Get the search menu action item.
        searchView.setSubmitButtonEnabled(false);
        // Ловим изменения в строке поиска. по submit (Enter) или OnClickSearcButton не отрабатывается,
        // по клику на пиктограмму поиска
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            public boolean onQueryTextChange(String query) {
                // An empty query hides next/previous and clears the highlights. The search item
                // stays visible.
                if (query.length() == 0) {
                    settingMenuItem.setVisible(false);
                    searchNextMenuItem.setVisible(false);
                    searchPrevMenuItem.setVisible(false);
                    // кнопку поиска не прячем, она должна остаться видимой чтобы не мигала панель
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        myWebView.findAll("SSSSSSSSSSSSSS"); // идет поиск и подсветка несуществующего слова чтобы очистить строку подсветки
                    } else {
                        myWebView.findAllAsync("SSSSSSSSSSSSSS"); // идет поиск и подсветка несуществующего слова чтобы очистить строку подсветки
                    }
                    try {
                        // setFindIsUp is looked up by reflection. Any failure is swallowed, so
                        // where the method is absent this does nothing.
                        WebView.class.getMethod("setFindIsUp", boolean.class).invoke(myWebView, true);
                    } catch (Throwable ignored) {
                    }
                } else {
                    // используем бибилиотечный метод для поиска и выделения найденных слов
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        myWebView.findAll(query);
                    } else {
                        myWebView.findAllAsync(query);
                    }
                    settingMenuItem.setVisible(false);
                    searchNextMenuItem.setVisible(true);
                    searchPrevMenuItem.setVisible(true);
                    try {
                        WebView.class.getMethod("setFindIsUp", boolean.class).invoke(myWebView, true);
                    } catch (Throwable ignored) {
                    }
                    myWebView.setSelected(true);
                }
                // Returning false leaves the SearchView to do its default handling.
                return false;
            }

            // Returning false lets the SearchView run its default submit, which uses the
            // searchable info set above.
            public boolean onQueryTextSubmit(String query) {
                return false;
            } // end onQueryTextChange
        });

        // Кнопка поиска была нажата в toolBar
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                // While the search field has focus, the title and the day/night item are hidden.
                // onClose restores both.
                if (hasFocus) {
                    setTitle("");
                    nightDayModeMenuItem.setVisible(false);
                }
            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            public boolean onClose() {
                setTitle(mTitle);
                nightDayModeMenuItem.setVisible(true);
                try {
                    WebView.class.getMethod("setFindIsUp", boolean.class).invoke(myWebView, true);
                } catch (Throwable ignored) {
                }
                myWebView.setSelected(true);
                return false;
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

        // The Up arrow goes through onBackPressed, so it first steps back through the WebView
        // history.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }  else if (id == searchNextMenuItem.getItemId()) {
            // call findnext(true) on WebView object
            myWebView.findNext(true);
            // hide the keypad
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            //Hide:
            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            return true;
        } else if (id == searchPrevMenuItem.getItemId()) {
            // call findnext(false) on WebView object
            myWebView.findNext(false);
            // hide the keypad
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            //Hide:
            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            return true;
        } else if (id == nightDayModeMenuItem.getItemId()) {
            switchNightDayModeView();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Размер и ориентация экрана для WebView
     */
    void SetViewArticleActivitySettings() {

        // размер фонта
        if (sPref.getTextFontSize() == 12) {
            myWebView.getSettings().setTextZoom(80);
        } else if (sPref.getTextFontSize() == 14) {
            myWebView.getSettings().setTextZoom(100);
        } else if (sPref.getTextFontSize() == 22) {
            myWebView.getSettings().setTextZoom(140);
        } else if (sPref.getTextFontSize() == 26) {
            myWebView.getSettings().setTextZoom(160);
        } else {
            myWebView.getSettings().setTextZoom(120);
        }

        // зум изображения
        if (sPref.getWebViewScale() == true) {
            myWebView.getSettings().setBuiltInZoomControls(true);
        } else {
            myWebView.getSettings().setBuiltInZoomControls(false);
        }

        // If none of the three values match, the current requested orientation is left unchanged.
        if (sPref.getScreenOrientation().equals(MyPreferences.SCREEN_ORIENTATION_PORTRAIT)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (sPref.getScreenOrientation().equals(MyPreferences.SCREEN_ORIENTATION_LANDSCAPE)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (sPref.getScreenOrientation().equals(MyPreferences.SCREEN_ORIENTATION_BEHIND)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
        }
    }

    /**
     * Unlike readHtmlFileToString, this drops all line breaks. It returns null on an I/O error.
     */
    public static String readRawTextFile(Context ctx, int resId) {
        InputStream inputStream = ctx.getResources().openRawResource(resId);

        InputStreamReader inputreader = new InputStreamReader(inputStream);
        BufferedReader buffreader = new BufferedReader(inputreader);
        String line;
        StringBuilder text = new StringBuilder();

        try {
            while ((line = buffreader.readLine()) != null) {
                text.append(line);
            }
        } catch (IOException e) {
            return null;
        } finally {
            try {
                buffreader.close();
            } catch (IOException ignored) {
            }
        }
        return text.toString();
    }

    /**
     * Рассчитываем долю статьи, которая прочитана по вертикали
     *
     * @param webView может быть не только this.webView в этой активности, поэтому оставляем обобщённый метод
     * @return Доля страницы статьи, которая прочитана
     */
    private float calculateProgression(WebView webView) {
        webView.getTop();
        // Share of the content scrolled past. getContentHeight() is in CSS pixels and scrollY in
        // screen pixels, so the height is scaled first: scrollY 1500 over 1000 CSS pixels at scale
        // 3 gives 0.5. Before layout the height is 0, and the float division then gives NaN or
        // Infinity instead of throwing.
        float contentHeight = webView.getContentHeight() * webView.getScale();
        float y = webView.getScrollY();
        float progression = y / contentHeight;

        Log.i(TAG + " percentWebview ", String.valueOf(progression));

        return progression;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        Log.i(TAG, "onResume()");

        //Для рекламы
        if (isReclameOn()) {
            mAdView.resume();
        }
    }

    @Override
    protected void onPause() {
        mHasToRestoreState = true;
        Log.i(TAG, "onPause");
        mProgressToRestore = calculateProgression(myWebView);
        Log.i(TAG + " mProgress = ", String.valueOf(mProgressToRestore));

        //Для рекламы
        if (isReclameOn()) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SetViewArticleActivitySettings();
        mHasToRestoreState = true;
        Log.i(TAG, "onRestart()");
    }

    /**
     * Вызываем, когда активность завершена.
     */
    @Override
    protected void onDestroy() {
        //Для рекламы
        if (isReclameOn()) {
            mAdView.destroy();
        }
        super.onDestroy();
        // The reading position and the article name are saved on every destroy.
        mProgressToRestore = calculateProgression(myWebView);
        SaveLastViewedArticle();
        Log.i(TAG, "onDestroy()");
        Log.i(TAG, String.valueOf(mProgressToRestore));
        Log.i(TAG, "Выход: mLastViewedUrl = " + mLastViewedUrl);
    }

    /**
     * Вызываем, когда изменяется конфигурация экрана,
     * указанный в файле AndroidManifest.xml.
     *
     * @param newConfiguration измененная конфигурация для устройства.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfiguration) {
        super.onConfigurationChanged(newConfiguration);
        Log.i(TAG, "onConfigurationChanged()");
        mProgressToRestore = calculateProgression(myWebView);
        Log.i(TAG + " mProgress = ", String.valueOf(mProgressToRestore));
        mHasToRestoreState = true;

        // The activity handles these configuration changes itself and is not recreated, so the
        // page is reloaded to lay out again for the new size.
        myWebView.reload();
    }

    public void SaveLastViewedArticle() {
        // Uses this activity's own private preferences, separate from sPref. commit() writes
        // synchronously.
        SharedPreferences pref = getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = pref.edit();
        mProgressToRestore = calculateProgression(myWebView);
        mLastViewedUrl = loadUrl;

        ed.putString("last_viewed_url", mLastViewedUrl);
        ed.putFloat("web_view_current_position", mProgressToRestore);
        ed.commit();
    }

    public void RestoreLastViewedArticle() {
        // Восстанавливаем последнюю конфигурацию
        SharedPreferences pref = getPreferences(Context.MODE_PRIVATE);
        mProgressToRestore = pref.getFloat("web_view_current_position", 0.0f);
        // With nothing saved, the current loadUrl and position 0 are used.
        mLastViewedUrl = pref.getString("last_viewed_url", loadUrl);
        Log.i(TAG, "RestoreLastViewedArticle()");
        Log.i(TAG, String.valueOf(mProgressToRestore));
    }

    /**
     * Reads the preferences again on every call.
     */
    public String lastViewedFile() {
        RestoreLastViewedArticle();
        return mLastViewedUrl;
    }

    @Override
    public void onBackPressed() {
        // Обработка нажатия кнопки "НАЗАД"
        // Check if the key event was the Back button and if there's history
        if (myWebView.canGoBack()) {
            isWasGoBack = true;
            myWebView.goBack();
        } else if (isWasGoBack) {
            // The flag is reset before the prompt, so a Back after "No" leaves without asking
            // again.
            isWasGoBack = false;
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle("").setCancelable(false).setMessage("Выйти в оглавление?")
                    .setPositiveButton("Да", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Calls the superclass directly so the prompt is not shown again.
                            ViewArticleBaseActivity.super.onBackPressed();
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton("Нет", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alertDialog = alert.create();
            alertDialog.show();
        } else {
            // If there's no web page history, bubble up to the default
            // system behavior (probably exit the activity)
            super.onBackPressed();
        }
    }


    /**
     * Формируем диалоговое окно с одной кнопкой OK
     */
    private void oneButtonDialogShow (String title, String message) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(title)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton("ОК", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            AlertDialog alertDialog = alert.create();
            alertDialog.show();
        }

    public class JavaScriptInterface {
        Context mContext;

        /** Instantiate the interface and set the context */
        JavaScriptInterface(Context c) {
            mContext = c;
        }

        /** Show a toast from the web page */
        @JavascriptInterface
        public void showToast(String toast) {
            Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
        }
    }

} // end ArticleBaseActivity
