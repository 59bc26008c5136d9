/*
 * Drives the library's activities under Robolectric the way a host app would. Each test builds a
 * screen, taps an entry or presses back, then follows the started intent into the next screen,
 * built from that same intent. Ads and billing come from the stubbed Mobile Ads and billing
 * classes, so an interstitial closes as soon as it is shown. A recorded purchase reaches only
 * billing clients that have already connected. Preferences written through sPref before setup
 * decide what a screen shows, so several tests write them before building the activity.
 */
package com.dradeto.mylibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.android.billingclient.api.BillingClient;
import com.elrilix.guideelectrician.FastGuideActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The library's screens as a host app starts them. */
public class LibraryScreensTest extends AppTestBase {

    /** A reader with ads as an app extends it, naming its contents as MainActivity does. */
    public static class ReaderWithAds extends FastViewArticleWithReclameBaseActivity {
        @Override
        public String getLoadHtml() {
            return "poteu";
        }

        @Override
        public Class getCalledListViewGuidActivityClass() {
            // A back press starts this class when interstitials are off, and the tests compare it
            // with the started intent's component.
            return FastGuideActivity.class;
        }
    }

    @Test
    public void theExampleContentsOpenTheArticleReaderAtFileAndAnchor() {
        ListViewGuideExampleActivity contents = Robolectric.buildActivity(ListViewGuideExampleActivity.class).setup().get();
        assertEquals("ПУЭ-7", contents.getTitle().toString());
        assertEquals(382, list(contents).getCount());
        assertTrue(contents.GetManualText().startsWith("Правила устройства электроустановок. 7-е издание\n\n"));
        assertTrue(contents.GetManualText().endsWith(contents.baseManualText()));
        // Each entry's anchor names a heading of its file
        for (int i = 0; i < list(contents).getCount(); i++) {
            // getIdentifier turns each html_arr name into a raw resource id in the app's package.
            int file = contents.getResources().getIdentifier(contents.html_arr.get(i), "raw", contents.getPackageName());
            String anchor = "<a name=\"" + contents.article_arr.get(i) + "\">";
            // The anchor is passed as the message so that a failing entry names itself.
            assertTrue(anchor, ViewArticleBaseActivity.readRawTextFile(contents, file).contains(anchor));
        }

        tapEntry(contents, 2);
        Intent started = shadowOf(contents).getNextStartedActivity();
        assertEquals(ViewArticleBaseActivity.class.getName(), started.getComponent().getClassName());
        ViewArticleBaseActivity article = Robolectric.buildActivity(ViewArticleBaseActivity.class, started).setup().get();
        // The expected URL names a file and an anchor joined by '#', matching the html_arr and
        // article_arr pairing checked in the loop.
        assertEquals("pue_7_1_1.html#section_1.1.1", article.getLoadUrl());
        assertEquals("ПУЭ-7", article.getTitle().toString());
    }

    @Test
    public void theExamplesSecondOptionStoresItsGuideAndRecreates() {
        ActivityController<ListViewGuideExampleActivity> controller = Robolectric.buildActivity(ListViewGuideExampleActivity.class).setup();
        ListViewGuideExampleActivity before = controller.get();
        // The second guide option is found by its menu item id 2 in the toolbar, and its title
        // shows which guide it selects.
        MenuItem item = ((Toolbar) before.findViewById(androidx.appcompat.R.id.action_bar)).getMenu().findItem(2);
        assertEquals("ПОТ в строительстве", item.getTitle().toString());
        assertTrue(before.onOptionsItemSelected(item));
        idle();
        assertEquals("pot_building", before.viewed_file);
        assertEquals("ПОТ в строительстве", before.viewed_title);
        // A new instance behind the controller shows that the activity was recreated, while before
        // keeps the file and title it stored.
        assertNotSame(before, controller.get());
    }

    @Test
    public void theContentsWithAdsShowABannerAndOpenTheReaderWithAds() {
        // The contents read the viewed file and guide title from preferences, so both are saved
        // before setup.
        sPref.SaveNameViewedFile("pue7");
        sPref.SaveTitleGuide("ПУЭ-7");
        ListViewGuideCallingWebViewWithReclameActivity contents = Robolectric.buildActivity(ListViewGuideCallingWebViewWithReclameActivity.class).setup().get();
        assertTrue(isShown(contents, R.id.banner_adView));

        tapEntry(contents, 1);
        // This screen starts the reader for a result, so its intent comes from the for-result
        // queue rather than getNextStartedActivity.
        ShadowActivity.IntentForResult started = shadowOf(contents).getNextStartedActivityForResult();
        assertEquals(ViewArticleWithReclameActivity.class.getName(), started.intent.getComponent().getClassName());
        ViewArticleWithReclameActivity article = Robolectric.buildActivity(ViewArticleWithReclameActivity.class, started.intent).setup().get();
        assertEquals("pue7.html#section_1.1", article.getLoadUrl());
        assertEquals("ПУЭ-7", article.getTitle().toString());
        assertTrue(isShown(article, R.id.banner_adView));
    }

    @Test
    public void theReturningContentsShowABannerOnlyWhileAdsAreOn() {
        assertTrue(isShown(Robolectric.buildActivity(FastListViewGuideWithReclameBaseActivity.class).setup().get(), R.id.banner_adView));
        sPref.setShowReclameOff();
        // A fresh activity is built after ads are switched off, so this check sees a screen
        // created with ads already off.
        assertFalse(isShown(Robolectric.buildActivity(FastListViewGuideWithReclameBaseActivity.class).setup().get(), R.id.banner_adView));
    }

    @Test
    public void theReaderWithAdsShowsAnInterstitialOnceEveryPeriodOfBackPresses() {
        sPref.setPeriodShowInterstitialReclame(2);
        ReaderWithAds article = Robolectric.buildActivity(ReaderWithAds.class).setup().get();
        assertTrue(isShown(article, R.id.banner_adView));

        article.onBackPressed();
        article.onBackPressed();
        // With a period of 2, the first two presses raise the counter to 2 without showing an
        // interstitial.
        assertEquals(2, sPref.getCounterBeforeShowInterstitialReclame());
        // The third shows the interstitial in place of leaving; closing it leaves and counts one
        article.onBackPressed();
        assertEquals(1, sPref.getCounterBeforeShowInterstitialReclame());
        // The stub's show clears loaded, so true here means an ad was loaded again after the
        // interstitial closed.
        assertTrue(article.mInterstitialAd.isLoaded());
    }

    @Test
    public void withInterstitialsOffBackLeavesWithoutCounting() {
        sPref.setShowInterstitialReclameOff();
        ReaderWithAds article = Robolectric.buildActivity(ReaderWithAds.class).setup().get();
        article.onBackPressed();
        assertEquals(0, sPref.getCounterBeforeShowInterstitialReclame());
        // The reader leaves for the class it names in getCalledListViewGuidActivityClass.
        assertEquals(FastGuideActivity.class.getName(), shadowOf(article).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void adsTurnedOffInTheContentsAreHiddenWhenTheReaderGetsItsResult() {
        ReaderWithAds article = Robolectric.buildActivity(ReaderWithAds.class).setup().get();
        article.onBackPressed();
        Intent request = shadowOf(article).getNextStartedActivity();
        FastGuideActivity contents = Robolectric.buildActivity(FastGuideActivity.class, request).setup().get();
        // The stub delivers a recorded purchase only to clients that have already called
        // startConnection, so this must come after the contents are set up.
        BillingClient.recordPurchase("disable_all_ads");
        contents.onBackPressed();
        // The contents' result is handed back by hand, which makes the reader react as it would on
        // returning to the foreground.
        shadowOf(article).receiveResult(request, android.app.Activity.RESULT_CANCELED, null);
        assertFalse(isShown(article, R.id.banner_adView));
    }

    @Test
    public void myApplicationIsTheAppsApplication() {
        assertSame(RuntimeEnvironment.getApplication(), MyApplication.getInstance());
    }

    @Test
    public void theSeaThemeGivesTheNavigationHeaderItsColour() {
        // Blue is the header colour before any theme is chosen.
        assertEquals(android.graphics.Color.BLUE, sPref.getCurrentNavigationHeaderColor());
        sPref.setCurrentAppTheme(MyPreferences.SEA_THEME);
        assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.SeaTheme_colorPrimary), sPref.getCurrentNavigationHeaderColor());
    }
}
