/*
 * Keeps the app's settings and screen state in the default SharedPreferences of the context given
 * at construction, and copies an HTML file from the app's databases folder into an app-specific
 * external files folder. Every accessor first calls getPreferencesName to load the preferences
 * into sPrefs, then reads or writes one or more keys, and each write is committed synchronously
 * with commit(). Keys are fixed constants, or a constant prefix joined with a caller's label or
 * product id. getMyPreferences loads a group of display and startup settings into fields, and each
 * getter for those fields reloads the whole group before returning. Theme getters turn a stored
 * "isDarkTheme" flag into style resource ids.
 */
package com.dradeto.mylibrary;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class MyPreferences {
    static private MyApplication singleton;
    /**
     * Key for a boolean written by setThemeWasChanged and read by isThemeWasChanged, which returns
     * false if the key was never written.
     */
    public static final String THEME_COULD_HAVE_CHANGED="theme_could_have_changed";
    public static final String CURRENT_APP_THEME="current_app_theme";
    /**
     * Values stored under CURRENT_APP_THEME; getCurrentNavigationHeaderColor falls back to
     * APP_THEME when the key is missing and changes colour only for SEA_THEME.
     */
    public static final int APP_THEME=201;
    public static final int SEA_THEME=202;

    /**
     * Orientation values; getMyPreferences uses the literal "portrait" as its default, which
     * equals SCREEN_ORIENTATION_PORTRAIT.
     */
    public static String SCREEN_ORIENTATION_PORTRAIT = "portrait";
    public static String SCREEN_ORIENTATION_LANDSCAPE = "landscape";
    public static String SCREEN_ORIENTATION_BEHIND = "rotation";

    public static final String IS_SHOW_RECLAME="is_show_reclame";
    public static final String IS_SHOW_INTERSTITIAL_RECLAME="is_show_interstitial_reclame";
    public static final String PERIOD_SHOW_INTERSTITIAL_RECLAME="period_show_interstitial_reclame";
    /**
     * Private, so the counter is reached only through setCounterBeforeShowInterstitialReclame and
     * getCounterBeforeShowInterstitialReclame.
     */
    private static final String COUNTER_BEFORE_SHOW_INTERSTITIAL_RECLAME="counter_before_show_interstitial_reclame";
    public final static String IS_GUIDE_FOR_SALE_HERE="is_guide_for_sale_here";
    /**
     * Used as a prefix: the purchase methods store one flag per product under this key plus "_"
     * plus the product id.
     */
    public final static String IS_GUIDE_WAS_BUYED="is_guide_was_buyed";
    //All sale content
    public final static String CONTENT_FOR_SALE_UNLOCK_ALL_GUIDES="unlock_all_guides";
    /**
     * Product id constants: isAllGuidesWasBuyed passes CONTENT_FOR_SALE_UNLOCK_ALL_GUIDES as its
     * product id, so it reads the key "is_guide_was_buyed_unlock_all_guides".
     */
    public final static String CONTENT_FOR_SALE_DISABLE_ALL_ADS="disable_all_ads";

    String editTextPreference;
    String secondEditTextPreference;
    public final int timerRate=1000;
    /**
     * Starts as true, but isAppRunning() overwrites it from storage with a default of false, so it
     * reads false until setIsAppRunning(true) has been stored.
     */
    public boolean isAppRunning=true;
    public Boolean isFirstRunListViewGuideActivity=true;


    //fonts and screen sizes *******
    String textFontSize="14";
    /**
     * Font sizes are kept as strings and parsed with Integer.valueOf by the getters. The field
     * starts at "14" for textFontSize, but getMyPreferences replaces it with the stored value or
     * "18".
     */
    String contentFontSize="16";
    String listViewTextFontSize="14";
    String screenOrientation=SCREEN_ORIENTATION_PORTRAIT;
    //*******
    String ListPreference;
    String ringtonePreference;
    String customPref;

    /**
     * Start modes stored under "beginRunTheApplication"; a missing key reads as
     * BEGIN_RUN_APPLICATION_FROM_TITLES (101).
     */
    public static int BEGIN_RUN_APPLICATION_FROM_TITLES=101;
    public static int BEGIN_RUN_APPLICATION_FROM_LAST_ARTICLE=102;

    //*******
    boolean CheckboxPreference;
    boolean webViewScale;
    int beginRunTheApplication;

    public static String WHICH_TIME_CALL_FAST_LISTVIEW_GIDE_ACTIVITY="whichTimeCallfastListViewGideActivity";
    boolean isFavoritesArticle=false;
    /**
     * Static, so each new MyPreferences replaces the context that every instance uses for
     * preferences, resources and storage paths.
     */
    private static
    Context mContext;

    private
    final boolean isShowReclame;

    private static final SharedPreferences
            settings = null;
    private static final SharedPreferences.Editor
            editor = null;
    /**
     * Starts null and is set by getPreferencesName, which each method calls before its first use
     * of sPrefs.
     */
    SharedPreferences sPrefs;

    /**
     * Prefixes joined with a caller's label, e.g. "cursor_" + "Chapter 1" gives the key
     * "cursor_Chapter 1", so each table-of-content line keeps its own value.
     */
    static final public String OPENED_OR_CLOSED_LINE_TABLE_OF_CONTENT_PREFIX = "open_close_";
    static final public String CURSUR_PREFIX = "cursor_";
    static final public String COORDINATE_PREFIX = "coordinate_";
    static final public String HTML_FAVORITES_PREFIX="html_file_favorites_";
    static final public String FAST_LISTVIEW_GIDE_ACTIVITY_CALL_FAVORITES_PREFIX="call_favorites_table_of_content_";
    static final public String LISTVIEW_GIDE_ACTIVITY_CALL_SEARCH="call_search_table_of_content";
    static final public String LISTVIEW_GIDE_ACTIVITY_SEARCH_TEXT="search_text_table_of_content_";
    /**
     * One boolean for the view mode: true means day, false night, and a missing key reads as day.
     */
    public static final String DAY_NIGHT_MODE_VIEW ="day_night_mode_view";
    public static final String IS_CALL_FAST_LISTVIEW_GUIDE_ACTIVITY="is_call_fast_listview_guide_activity";

    public MyPreferences(Context context) {

        this.mContext = context;
        this.isShowReclame=true;

    }

    /**
     * Loads the app-wide default preferences for mContext into sPrefs; the other methods depend on
     * it because sPrefs is null until this runs.
     */
    private void getPreferencesName() {
        this.sPrefs = PreferenceManager.getDefaultSharedPreferences(this.mContext);


    }


    /**
     * Updates the field and stores it under "isAppRunning" in one commit, so a later
     * isAppRunning() returns the same value.
     */
    public void setIsAppRunning (boolean isAppRunning) {
        this.isAppRunning=isAppRunning;
        getPreferencesName();
        SharedPreferences.Editor editor = sPrefs.edit();
        editor.putBoolean("isAppRunning", this.isAppRunning);
        editor.commit();
    }

    /**
     * Reloads every setting through getMyPreferences and returns only the running flag.
     */
    public boolean isAppRunning(){
        getMyPreferences();
        return this.isAppRunning;
    }

    /**
     * Reads every display and startup setting into fields, using a default for each missing key,
     * and overwrites any earlier field values with what is stored now.
     */
    public void getMyPreferences() {
        getPreferencesName();
        CheckboxPreference = sPrefs.getBoolean("checkboxPref", true);
        ListPreference = sPrefs.getString("listPref", "nr1");
        ringtonePreference = sPrefs.getString("ringtonePref",
                "DEFAULT_RINGTONE_URI");
        secondEditTextPreference = sPrefs.getString("SecondEditTextPref",
                "Nothing has been entered");
        this.listViewTextFontSize=sPrefs.getString("listViewTextFontSize", "14");
        this.textFontSize=sPrefs.getString("textFontSize", "18");
        this.contentFontSize=sPrefs.getString("contentFontSize", "16");
        this.screenOrientation=sPrefs.getString("screenOrientation", "portrait");
        this.webViewScale=sPrefs.getBoolean("webViewScale", false);
        this.beginRunTheApplication=sPrefs.getInt("beginRunTheApplication", this.BEGIN_RUN_APPLICATION_FROM_TITLES);
        this.isAppRunning=sPrefs.getBoolean("isAppRunning", false);



    }

    /**
     * Reloads the settings and parses the text size; with no stored value the result is 18, and a
     * stored value that is not an integer makes Integer.valueOf throw NumberFormatException.
     */
    public int getTextFontSize(){
        getMyPreferences();
        return Integer.valueOf(this.textFontSize);
    }

    /**
     * Same parsing as getTextFontSize, with a default of 14 when nothing is stored.
     */
    public int getListViewTextFontSize(){

        getMyPreferences();

        return Integer.valueOf(this.listViewTextFontSize);
    }

    /**
     * Returns false unless "webViewScale" has been stored as true.
     */
    public boolean getWebViewScale(){
        getMyPreferences();

        return this.webViewScale;
    }

    /**
     * Returns the stored orientation string, or "portrait" when none is stored.
     */
    public String getScreenOrientation(){
        getMyPreferences();
        return this.screenOrientation;
    }

    //****** Favorites *************************
    public int getBeginRunTheApplication(){
        // Reloads the settings; the result is 101 (from titles) when nothing is stored.
        getMyPreferences();
        return this.beginRunTheApplication;
    }
    /**
     * Toggles the flag: it reads the current value, with missing meaning false, and stores the
     * opposite, so the first call on a new key stores true and a second call stores false.
     */
    void setFavoritesArticle(String keyPreferences){
        getPreferencesName();

        Boolean isCurrentFavorites=!isFavoritesArticle(keyPreferences);
        SharedPreferences.Editor editor = sPrefs.edit();
        editor.putBoolean(keyPreferences, isCurrentFavorites);
        editor.commit();
    }
    void setFavoritesArticleOn(String keyPreferences){
        getPreferencesName();

        SharedPreferences.Editor editor = sPrefs.edit();
        editor.putBoolean(keyPreferences, true);
        editor.commit();
    }
    void setFavoritesArticleOff(String keyPreferences){
        getPreferencesName();

        SharedPreferences.Editor editor = sPrefs.edit();
        editor.putBoolean(keyPreferences, false);
        editor.commit();
    }

    /**
     * Returns false for any key that has never been written.
     */
    Boolean isFavoritesArticle(String keyPreferences){
        getPreferencesName();
        return this.sPrefs.getBoolean(keyPreferences, false);
    }



    /**
     * Joins the two parts with an underscore, e.g. "guide" and "intro" give "guide_intro".
     */
    String nameHtmlArticle(String nameGideFile,String label){
        return nameGideFile+"_"+label;
    }






    /**
     * Stores true under "open_close_" + label; a line with no stored value counts as closed.
     */
    void setLineTableOfContentIsOpened(String labelLineTableOfContentList){
        String key=this.OPENED_OR_CLOSED_LINE_TABLE_OF_CONTENT_PREFIX+labelLineTableOfContentList;
        getPreferencesName();
        Boolean isOpened=true;
        SharedPreferences.Editor editor=sPrefs.edit();
        editor.putBoolean(key,isOpened);
        editor.commit();
    }
    void setLineTableOfContentIsClosed(String labelLineTableOfContentList){
        String key=this.OPENED_OR_CLOSED_LINE_TABLE_OF_CONTENT_PREFIX+labelLineTableOfContentList;
        getPreferencesName();
        Boolean isOpened=false;
        SharedPreferences.Editor editor=sPrefs.edit();
        editor.putBoolean(key,isOpened);
        editor.commit();
    }

    Boolean isLineTableOfContentIsOpened(String labelLineTableOfContentList){
        String key=this.OPENED_OR_CLOSED_LINE_TABLE_OF_CONTENT_PREFIX+labelLineTableOfContentList;
        getPreferencesName();

        // Missing key gives false, so a line stays closed until setLineTableOfContentIsOpened is
        // called for its label.
        return this.sPrefs.getBoolean(key,false);
    }
//********Cursor and coordinate Position ListViewGuide Activity

    /**
     * Set CursorCurrentPositionListViewGideActivity saves the position of cursor in Preferences
     * @param labelLineTableOfContentList is part of key for Preferences/
     *                                key has prefix CURSUR_PREFIX and labelLineTableOfContentList
     *                                labelLineTableOfContentList is title to Table of Content list line
     * @param vCursor cursor position to save
     */
    void setCursorCurrentPositionListViewGideActivity(String labelLineTableOfContentList, int vCursor){
        String key=this.CURSUR_PREFIX+labelLineTableOfContentList;
        getPreferencesName();
        SharedPreferences.Editor editor = sPrefs.edit();
        editor.putInt(key, vCursor);
        editor.commit();
    }

    /**
     * Get CursorCurrentPositionListViewGideActivity reads the position of cursor from Preferences
     * @param labelLineTableOfContentList is part of key for Preferences/
     *                                key has prefix CURSUR_PREFIX and labelLineTableOfContentList
     *                                labelLineTableOfContentList is title to Table of Content list line
     * @return saved cursor position, 0 if none
     */
    int getCursorCurrentPositionListViewGideActivity(String  labelLineTableOfContentList){
        String key=this.CURSUR_PREFIX+labelLineTableOfContentList;
        getPreferencesName();

        return this.sPrefs.getInt(key, 0);
    }
    /**
     * Stores the value under "coordinate_" + label, separate from the cursor value kept under
     * "cursor_" + label.
     */
    void setCoordinateCurrentPositionListViewGideActivity(String labelLineTableOfContentList, int vCoordinate){
        String key=this.COORDINATE_PREFIX+labelLineTableOfContentList;
        getPreferencesName();
        SharedPreferences.Editor editor = sPrefs.edit();
        editor.putInt(key, vCoordinate);
        editor.commit();

    }

    int getCoordinateCurrentPositionListViewGideActivity(String  labelLineTableOfContentList){
        String key=this.COORDINATE_PREFIX+labelLineTableOfContentList;
        getPreferencesName();

        // Returns 0 when no coordinate has been saved for this label.
        return this.sPrefs.getInt(key, 0);

    }

    void setFastListViewActivityCallFirstTime(){
        getPreferencesName();
        SharedPreferences.Editor editor = sPrefs.edit();
        // Stores one shared flag; the read in isFastListViewActivityCallFirstTime defaults to
        // false.
        editor.putBoolean(this.WHICH_TIME_CALL_FAST_LISTVIEW_GIDE_ACTIVITY, true);
        editor.commit();

    }
    void setFastListViewActivityCallNotFirstTime(){
        getPreferencesName();
        SharedPreferences.Editor editor = sPrefs.edit();
        editor.putBoolean(this.WHICH_TIME_CALL_FAST_LISTVIEW_GIDE_ACTIVITY, false);
        editor.commit();
    }
    Boolean isFastListViewActivityCallFirstTime(){
        getPreferencesName();
        return this.sPrefs.getBoolean(this.WHICH_TIME_CALL_FAST_LISTVIEW_GIDE_ACTIVITY,false);
    }
    void setFastListViewActivityCallFavorites(){
        // The favorites prefix is used as a whole key with no suffix, so this flag is shared by
        // all callers.
        String key=this.FAST_LISTVIEW_GIDE_ACTIVITY_CALL_FAVORITES_PREFIX;
        getPreferencesName();
        SharedPreferences.Editor editor = sPrefs.edit();
        editor.putBoolean(key, true);
        editor.commit();

    }
    void setFastListViewActivityCallNotFavorites(){
        String key=this.FAST_LISTVIEW_GIDE_ACTIVITY_CALL_FAVORITES_PREFIX;
        getPreferencesName();
        SharedPreferences.Editor editor = sPrefs.edit();
        editor.putBoolean(key, false);
        editor.commit();

    }
    Boolean isFastListViewActivityCallFavorites(){
        String key=this.FAST_LISTVIEW_GIDE_ACTIVITY_CALL_FAVORITES_PREFIX;
        getPreferencesName();

        return this.sPrefs.getBoolean(key,false);
    }
    /**
     * Sets the search flag and stores the text in one commit, so both change together.
     */
    void setFastListViewActivityCallSearch(String searchText){
        getPreferencesName();
        SharedPreferences.Editor editor = sPrefs.edit();
        editor.putBoolean(this.LISTVIEW_GIDE_ACTIVITY_CALL_SEARCH, true);
        editor.putString(this.LISTVIEW_GIDE_ACTIVITY_SEARCH_TEXT, searchText);
        editor.commit();

    }
    /**
     * Clears both the flag and the text at once, leaving an empty string as the stored text.
     */
    void setFastListViewActivityCallNotSearch(){
        String key=this.LISTVIEW_GIDE_ACTIVITY_CALL_SEARCH;
        String key1=this.LISTVIEW_GIDE_ACTIVITY_SEARCH_TEXT;

        getPreferencesName();
        SharedPreferences.Editor editor = sPrefs.edit();
        editor.putBoolean(key, false);
        editor.putString(key1, "");
        editor.commit();
    }
    String getFastListViewActivitySearchText(){
        String key1=this.LISTVIEW_GIDE_ACTIVITY_SEARCH_TEXT;
        getPreferencesName();
        // Returns "" when no search text is stored.
        return this.sPrefs.getString(key1, "");
    }
    Boolean isFastListViewActivityCallSearch(){
        String key=this.LISTVIEW_GIDE_ACTIVITY_CALL_SEARCH;
        getPreferencesName();
        return this.sPrefs.getBoolean(key,false);
    }

    void setDayModeView(){
        String key=this.DAY_NIGHT_MODE_VIEW;
        getPreferencesName();
        SharedPreferences.Editor editor=sPrefs.edit();
        editor.putBoolean(key,true);
        editor.commit();
    }

    void setNightModeView(){
        String key=this.DAY_NIGHT_MODE_VIEW;
        getPreferencesName();
        SharedPreferences.Editor editor=sPrefs.edit();
        editor.putBoolean(key,false);
        editor.commit();
    }

    Boolean isDayModeView(){
        String key=this.DAY_NIGHT_MODE_VIEW;
        getPreferencesName();

        // Missing key reads as true, so day mode is the default until setNightModeView is called.
        return this.sPrefs.getBoolean(key,true);
    }

    //*******

    public void setShowReclameOn(){
        String key=this.IS_SHOW_RECLAME;
        getPreferencesName();
        SharedPreferences.Editor editor=sPrefs.edit();
        editor.putBoolean(key,true);
        editor.commit();

    }

    public void setShowReclameOff(){
        String key=this.IS_SHOW_RECLAME;
        getPreferencesName();
        SharedPreferences.Editor editor=sPrefs.edit();
        editor.putBoolean(key,false);
        editor.commit();
    }

    public Boolean isShowReclameOn(){
        String key=this.IS_SHOW_RECLAME;
        getPreferencesName();

        // Defaults to true: ads count as on until setShowReclameOff has been stored.
        return sPrefs.getBoolean(key,true);
    }
    public void setShowInterstitialReclameOn(){
        String key=this.IS_SHOW_INTERSTITIAL_RECLAME;
        getPreferencesName();
        SharedPreferences.Editor editor=sPrefs.edit();
        editor.putBoolean(key,true);
        editor.commit();

    }

    public void setShowInterstitialReclameOff(){
        String key=this.IS_SHOW_INTERSTITIAL_RECLAME;
        getPreferencesName();
        SharedPreferences.Editor editor=sPrefs.edit();
        editor.putBoolean(key,false);
        editor.commit();
    }

    public Boolean isShowInterstitialReclameOn(){
        String key=this.IS_SHOW_INTERSTITIAL_RECLAME;
        getPreferencesName();

        // Same default as isShowReclameOn: interstitials count as on unless turned off.
        return sPrefs.getBoolean(key,true);
    }
    public void setGuideForSaleInAppOn(){
        String key=this.IS_GUIDE_FOR_SALE_HERE;
        getPreferencesName();
        SharedPreferences.Editor editor=sPrefs.edit();
        editor.putBoolean(key,true);
        editor.commit();


    }

    public Boolean isGuideForSaleInApp(){
        String key=this.IS_GUIDE_FOR_SALE_HERE;
        getPreferencesName();

        // Defaults to false, and only setGuideForSaleInAppOn changes it here.
        Boolean isGuideFOrSaleHere=sPrefs.getBoolean(key,false);

        return isGuideFOrSaleHere;
    }

    public void setGuideWasBuyedOn(String productId){
        String key=this.IS_GUIDE_WAS_BUYED;
        getPreferencesName();
        SharedPreferences.Editor editor=sPrefs.edit();
        // Key is prefix + "_" + product id, e.g. product "guide1" gives
        // "is_guide_was_buyed_guide1".
        editor.putBoolean(key+"_"+productId,true);
        editor.commit();
    }

    public void setGuideWasBuyedOff(String productId){
        String key=this.IS_GUIDE_WAS_BUYED;
        getPreferencesName();
        SharedPreferences.Editor editor=sPrefs.edit();
        editor.putBoolean(key+"_"+productId,false);
        editor.commit();

    }

    public Boolean isGuideWasBuyed(String productId){
        String key=this.IS_GUIDE_WAS_BUYED;
        getPreferencesName();

        // Returns false for any product id that has never been marked as bought.
        Boolean isGuideWasBuyed=sPrefs.getBoolean(key+"_"+productId,false);

        return isGuideWasBuyed;
    }

    public Boolean isAllGuidesWasBuyed(){
        String key=this.CONTENT_FOR_SALE_UNLOCK_ALL_GUIDES;


        // Delegates to isGuideWasBuyed, so it reads the same per-product key format as the other
        // purchase flags.
        Boolean isGuideWasBuyed=isGuideWasBuyed(key);

        return isGuideWasBuyed;
    }

    void setCounterBeforeShowInterstitialReclame(int valueCounter){
        String key=this.COUNTER_BEFORE_SHOW_INTERSTITIAL_RECLAME;
        getPreferencesName();
        SharedPreferences.Editor editor=sPrefs.edit();
        editor.putInt(key, valueCounter);
        editor.commit();

    }
    int getCounterBeforeShowInterstitialReclame(){
        String key=this.COUNTER_BEFORE_SHOW_INTERSTITIAL_RECLAME;
        getPreferencesName();
        // Returns 0 when no counter has been stored.
        return sPrefs.getInt(key, 0);

    }
    void setPeriodShowInterstitialReclame(int period){
        String key=this.PERIOD_SHOW_INTERSTITIAL_RECLAME;
        getPreferencesName();
        SharedPreferences.Editor editor=sPrefs.edit();
        editor.putInt(key, period);
        editor.commit();
    }
    int getPeriodShowInterstitialReclame(){
        String key=this.PERIOD_SHOW_INTERSTITIAL_RECLAME;
        getPreferencesName();
        // Returns 10 when no period has been stored.
        return sPrefs.getInt(key, 10);

    }

    public void SaveNameViewedFile(String str){
        getPreferencesName();
        SharedPreferences.Editor editor=this.sPrefs.edit();
        // Only the most recent name is kept; each call overwrites "viewed_file".
        String key="viewed_file";
        editor.putString(key, str);
        editor.commit();
    }
    public String RestoreNameViewedFile(){
        getPreferencesName();
        // Returns "" when no file name has been saved.
        return this.sPrefs.getString("viewed_file","");

    }

    public void SaveTitleGuide(String str){
        getPreferencesName();
        SharedPreferences.Editor editor=this.sPrefs.edit();
        // Kept under its own key "viewed_title", separate from the file name.
        String key="viewed_title";
        editor.putString(key, str);
        editor.commit();

    }

    public String RestoreTitleGuide(){
        getPreferencesName();
        return this.sPrefs.getString("viewed_title","");
    }

    public void setCurrentAnchor(String str){
        getPreferencesName();
        SharedPreferences.Editor editor=this.sPrefs.edit();
        // Each call replaces the single stored anchor.
        String key="current_anchor";
        editor.putString(key,str);
        editor.commit();
    }

    public String getCurrentAnchor(){
        getPreferencesName();
        return this.sPrefs.getString("current_anchor","");
    }

    public void setIsCallFastListViewGuideActivity(Boolean bool){
        getPreferencesName();
        SharedPreferences.Editor editor=this.sPrefs.edit();
        String key=this.IS_CALL_FAST_LISTVIEW_GUIDE_ACTIVITY;
        editor.putBoolean(key,bool);
        editor.commit();
    }

    public Boolean isCallFastListViewGuideActivity(){
        getPreferencesName();
        String key=this.IS_CALL_FAST_LISTVIEW_GUIDE_ACTIVITY;
        // Missing key reads as true.
        return this.sPrefs.getBoolean(key,true);
    }



    /**
     * Stores an int under CURRENT_APP_THEME; getCurrentNavigationHeaderColor reads it, while
     * getCurrentTheme reads the "isDarkTheme" flag.
     */
    void setCurrentAppTheme(int theme) {
        getPreferencesName();
        SharedPreferences.Editor editor=this.sPrefs.edit();
        String key=this.CURRENT_APP_THEME;
        editor.putInt(key, theme);
        editor.commit();
    }

    /**
     * Returns R.style.DarkTheme when isDarkTheme() is true and R.style.AppTheme otherwise.
     */
    public int getCurrentTheme() {
        getPreferencesName();
        int theme=R.style.AppTheme;


        if (isDarkTheme())
            theme=R.style.DarkTheme;


        return theme;
    }




    public boolean isDarkTheme() {
        getPreferencesName();


        // Reads the "isDarkTheme" key, defaulting to false, so the light theme is used when
        // nothing is stored.
        return sPrefs.getBoolean("isDarkTheme",false);
    }




    /**
     * Same choice as getCurrentTheme, but between the NoActionBar style variants.
     */
    public int getCurrentNoActionBarTheme() {
        getPreferencesName();
        int theme=R.style.AppTheme_NoActionBar;;


        if (isDarkTheme()) {

            theme = R.style.DarkTheme_NoActionBar;
        }


        return theme;
    }

    public  int getCurrentNavigationHeaderColor() {
        getPreferencesName();
        // With no stored theme the value is APP_THEME (201), which leaves the colour at
        // Color.BLUE.
        int currentAppTheme=this.sPrefs.getInt(this.CURRENT_APP_THEME,this.APP_THEME);

        int color=Color.BLUE;;

        // Only SEA_THEME (202) loads a colour from resources; any other stored value keeps
        // Color.BLUE.
        if (currentAppTheme==this.SEA_THEME)
            color= mContext.getResources().getColor(R.color.SeaTheme_colorPrimary);

        return color;
    }

    public void setThemeWasChanged(Boolean isThemeChanged) {
        getPreferencesName();
        SharedPreferences.Editor editor=sPrefs.edit();
        // Stores the flag as given; a later isThemeWasChanged reads it back, defaulting to false.
        editor.putBoolean(this.THEME_COULD_HAVE_CHANGED,isThemeChanged);
        editor.commit();

    }
    public boolean isThemeWasChanged() {
        getPreferencesName();
        return sPrefs.getBoolean(this.THEME_COULD_HAVE_CHANGED,false);
    }

    //copy an html file from the app's databases folder to external storage

    public void copyHtmlFileToMemory(String filenameBD) throws IOException
    {

        Context context=this.mContext;
        String filename;
        String bdPath;
        File file;

        // The caller gives the name without its extension, e.g. "guide" becomes "guide.html" in
        // both source and destination.
        filename = filenameBD+".html";
        // Fixed path used on API levels below 17; from 17 on, the path is built from
        // ApplicationInfo.dataDir.
        bdPath="/data/data/" + context.getPackageName() + "/databases/";

        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            //Android 4.2
            bdPath = context.getApplicationInfo().dataDir + "/databases/";
        }

        file=new File(bdPath+filename);
        {
            // The destination is built by getFullPathFileName, i.e. the external "storageDB"
            // folder plus the file name; any IOException from copyFile passes to the caller.
            copyFile(file, getFullPathFileName(filename));

        }
    }
    /**
     * Wraps the full path from setStorageFileFullName in a File without touching the disk.
     */
    public File getFullPathFileName(String filename){
        return new File(setStorageFileFullName(filename));
    }
    public String getExternalStoragePath(){
        String url="";
        String strExternalDir="storageDB";

        // Returns the app-specific external folder "storageDB"; its absolute path is what this
        // method returns.
        File file = this.mContext.getExternalFilesDir(strExternalDir);
        url=file.getAbsolutePath();
        file=new File(url);
        // Creates the folder only when storage is mounted; the result of mkdirs is not checked, so
        // the path is returned either way.
        if (isExternalStorageWritable()) {
            //don't matter mkdirs succeeds or fail
            file.mkdirs();
        }

        return url;
    }

    /**
     * Appends the name to the storage path, e.g. ".../storageDB" and "guide.html" give
     * ".../storageDB/guide.html".
     */
    public String setStorageFileFullName(String filename){
        return getStoragePath()+"/"+filename;
    }
    public String getStoragePath(){
        return getExternalStoragePath();
    }
    public boolean isExternalStorageWritable() {
        //use for write on external storage
        String state = Environment.getExternalStorageState();
        // True only in the MEDIA_MOUNTED state, since read-only media cannot be written.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }
    public boolean isExternalStorageReadable() {
        //use for read on external storage

        String state = Environment.getExternalStorageState();
        // Accepts both MEDIA_MOUNTED and MEDIA_MOUNTED_READ_ONLY, because either allows reading.
        if (Environment.MEDIA_MOUNTED.equals(state) ||
                Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return true;
        }
        return false;
    }
    public void copyFile(File src, File dst) throws IOException {
        // Creates an empty destination if it is absent; FileOutputStream would create or truncate
        // it anyway, so an existing file is overwritten, not appended to.
        if(!dst.exists()) {
            dst.createNewFile();
        }
        FileChannel inChannel = null;
        FileChannel outChannel=null;
        try
        {
            inChannel  = new FileInputStream(src).getChannel();
            outChannel = new FileOutputStream(dst).getChannel();
            // A single transferFrom call copies up to inChannel.size() bytes from position 0 of
            // the destination.
            outChannel.transferFrom(inChannel, 0, inChannel.size());
        }
        finally
        {
            // Channels are closed in finally, so they are released even when opening the output or
            // the transfer throws; null checks cover streams that never opened.
            if (inChannel  != null) inChannel.close();
            if (outChannel  != null) outChannel.close();

        }
    }
    public void  SetIsFirstRunActivityValue(Boolean isFirstRunActivity) {


    }
}
