/*
 * Robolectric tests of the MainActivity reader. At first start it shows the default guide and
 * opens the contents exactly one second later. A stored guide is shown instead. A result from the
 * contents either jumps to an anchor in the loaded file or recreates the reader for another file.
 * Scrolling past the free part asks to buy. The page search, night mode, page scrolling by buttons
 * and volume keys, and the Back steps are checked, and so are settings reaching a recreated
 * reader.
 */
package com.dradeto.mylibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.view.KeyEvent;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.BillingClient;
import com.elrilix.guideelectrician.FastGuideActivity;
import com.elrilix.guideelectrician.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The reader: start, contents results, the free part, reader tools and settings. */
public class AppReaderTest extends AppTestBase {

    @Test
    public void startShowsTheDefaultGuideAndOpensItsContentsOneSecondLater() {
        reader = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("ПОТЭУ 903н", reader.get().getTitle().toString());
        assertEquals("poteu", reader.get().getLoadHtml());

        // At 900 ms the contents have not been asked for; 100 ms later they have, which pins the
        // delay at one second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(shadowOf(reader.get()).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        FastGuideActivity contents = nextContents();

        // The guide the first start shows is stored, so the contents show its entries
        assertEquals("ПОТЭУ 903н", contents.getTitle().toString());
        // The first start stores its guide, so the contents list the 15 entries of poteu.
        assertEquals(15, list(contents).getCount());
        assertEquals("poteu", contents.html_arr.get(0));
    }

    @Test
    public void startShowsTheStoredGuide() {
        // Values stored before the reader is built decide the guide it shows.
        sPref.SaveNameViewedFile("pteep");
        sPref.SaveTitleGuide("ПТЭЭП");
        reader = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("ПТЭЭП", reader.get().getTitle().toString());
        assertEquals("pteep", reader.get().getLoadHtml());
    }

    @Test
    public void anEntryOfTheSameFileJumpsToItsAnchorAndOneOfAnotherFileLoadsThatFile() {
        FastGuideActivity contents = startApp();
        tapEntry(contents, 4);
        returnToReader(contents);
        // The anchor appears in double quotes inside the last loaded URL.
        assertTrue(shadowOf(reader.get().myWebView).getLastLoadedUrl().contains("\"#section_2.1\""));

        MainActivity before = reader.get();
        before.onBackPressed();
        contents = nextContents();
        contents.onNavigationItemSelected(contents.navigationView.getMenu().findItem(9902));
        tapEntry(contents, 1);
        returnToReader(contents);

        assertNotSame(before, reader.get());
        assertEquals("pue7", reader.get().getLoadHtml());
        assertEquals("ПУЭ-7", reader.get().getTitle().toString());
        // No second contents after the reload; the anchor is reached when the page has loaded
        assertNull(shadowOf(reader.get()).peekNextStartedActivity());
        // Calling onPageFinished directly plays the part of the page finishing its load.
        shadowOf(reader.get().myWebView).getWebViewClient().onPageFinished(reader.get().myWebView, "file:///android_res/raw/pue7.html#section_1.1");
        assertTrue(shadowOf(reader.get().myWebView).getLastLoadedUrl().contains("\"#section_1.1\""));
    }

    @Test
    public void anEntryOfAFileOtherThanTheStoredGuideLoadsThatFile() {
        FastGuideActivity contents = startApp();
        // The result names pteep while the stored guide is poteu, so the reader loads pteep.
        contents.setResult(Activity.RESULT_OK, new Intent().putExtra("href", "section_1.1").putExtra("viewedFile", "pteep"));
        returnToReader(contents);
        assertEquals("pteep", reader.get().getLoadHtml());
    }

    /** Guides are offered for sale once the contents have run, so the limit holds from the next start. */
    private MainActivity startReaderOfAGuideForSale() {
        // The first run opens the contents, which offers guides for sale. The second reader is the
        // one bound by the limit.
        startApp();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void scrollingPastTheFreePartAsksToBuyOnceUntilAButtonIsPressed() {
        MainActivity article = startReaderOfAGuideForSale();
        scrollPage(article, FastViewArticleWithBuyGuidesBaseActivity.START_MAX_SCROLL_Y_POSITION);
        assertNull(ShadowDialog.getLatestDialog());

        scrollPage(article, 150001);
        AlertDialog dialog = latestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(message(dialog).startsWith("Бесплатный доступ только к части ПОТЭУ 903н."));
        scrollPage(article, 152000);
        assertSame(dialog, latestDialog());

        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        scrollPage(article, 153000);
        AlertDialog again = latestDialog();
        assertNotSame(dialog, again);

        press(again, DialogInterface.BUTTON_POSITIVE);
        assertEquals("unlock_all_guides", BillingClient.launchedFlows.get(0));
        scrollPage(article, 154000);
        assertNotSame(again, latestDialog());
    }

    @Test
    public void aGuideBoughtOnItsOwnIsReadPastTheFreePart() {
        // The guide's own purchase recorded before start lets the reader go past the free part
        // without a dialog.
        BillingClient.recordPurchase("poteu");
        MainActivity article = startReaderOfAGuideForSale();
        scrollPage(article, 160000);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void readerToolsFindSwitchModePageAndGoBack() {
        startApp();
        MainActivity article = reader.get();

        article.searchView.setIconified(false);
        shadowOf(article).setCurrentFocus(article.searchView);
        article.searchView.setQuery("Пункт", false);
        // Next and previous search items are visible only while the query is not empty.
        assertTrue(article.searchNextMenuItem.isVisible());
        assertTrue(article.searchPrevMenuItem.isVisible());
        assertTrue(article.onOptionsItemSelected(article.searchNextMenuItem));
        assertTrue(article.onOptionsItemSelected(article.searchPrevMenuItem));
        article.searchView.setQuery("", false);
        assertFalse(article.searchNextMenuItem.isVisible());

        article.onOptionsItemSelected(article.nightDayModeMenuItem);
        assertEquals(Color.BLACK, shadowOf(article.myWebView).getBackgroundColor());
        article.onOptionsItemSelected(article.nightDayModeMenuItem);
        assertEquals(Color.WHITE, shadowOf(article.myWebView).getBackgroundColor());

        // With top 0, a bottom of 800 gives a page height of 800. The scroll button and volume
        // down each move one page, and volume up plus the back button return to 0.
        article.myWebView.setBottom(800);
        article.findViewById(R.id.scroll_forward).performClick();
        assertEquals(800, article.myWebView.getScrollY());
        article.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(1600, article.myWebView.getScrollY());
        article.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        article.findViewById(R.id.scroll_back).performClick();
        assertEquals(0, article.myWebView.getScrollY());

        // A link followed, then Back returns to the page, then asks before the contents
        shadowOf(article.myWebView).pushEntryToHistory(POTEU_PAGE + "#section_1.1");
        // With a page in the history, Back goes back in the page and opens nothing. The next Back
        // asks before leaving.
        article.onBackPressed();
        assertEquals(1, shadowOf(article.myWebView).getGoBackInvocations());
        assertNull(shadowOf(article).peekNextStartedActivity());
        article.onBackPressed();
        android.app.AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Выйти в оглавление?", message(ask));
        press(ask, DialogInterface.BUTTON_POSITIVE);
        nextContents();
    }

    @Test
    public void backAfterNoGoesToTheContentsWithoutAskingAgain() {
        startApp();
        MainActivity article = reader.get();
        shadowOf(article.myWebView).pushEntryToHistory(POTEU_PAGE + "#section_1.1");
        article.onBackPressed();
        article.onBackPressed();
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(article).peekNextStartedActivity());
        article.onBackPressed();
        nextContents();
    }

    @Test
    public void aTextSizeAndTheDarkThemeChosenInSettingsReachTheReader() {
        FastGuideActivity contents = startApp();
        contents.onNavigationItemSelected(contents.navigationView.getMenu().findItem(R.id.nav_settings));
        ShadowActivity.IntentForResult started = shadowOf(contents).getNextStartedActivityForResult();
        assertEquals(101, started.requestCode);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, started.intent).setup().get();
        ((ListPreference) settings.findPreference("textFontSize")).setValue("22");
        ((CheckBoxPreference) settings.findPreference("isDarkTheme")).setChecked(true);
        settings.finish();
        // The settings write their values directly, so even a cancelled result carries them to the
        // reader.
        shadowOf(contents).receiveResult(started.intent, Activity.RESULT_CANCELED, null);

        MainActivity before = reader.get();
        tapEntry(contents, 4);
        returnToReader(contents);

        MainActivity article = reader.get();
        // A different instance shows the reader was recreated for the new settings. It still jumps
        // to the tapped entry's anchor.
        assertNotSame(before, article);
        // The recreated reader jumps to the entry's anchor
        assertTrue(shadowOf(article.myWebView).getLastLoadedUrl().contains("\"#section_2.1\""));
        // The font size "22" chosen in settings shows as a text zoom of 140. After the recreation,
        // isThemeWasChanged is false again.
        assertEquals(140, article.myWebView.getSettings().getTextZoom());
        assertEquals(article.getColor(R.color.primary_text), article.getWindow().getNavigationBarColor());
        assertEquals(Color.BLACK, shadowOf(article.myWebView).getBackgroundColor());
        assertFalse(sPref.isThemeWasChanged());
    }
}
