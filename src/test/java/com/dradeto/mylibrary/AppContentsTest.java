/*
 * Robolectric tests of the contents screen, a FastGuideActivity started by the MainActivity reader
 * through the AppTestBase helpers. They cover the free-chapter limit and its purchase prompt, how
 * a tap on a filtered row maps to an entry, switching guides from the drawer, and copying the
 * work-permit form to Downloads. They also check that search, favorites and list position return
 * on the next opening, along with the help text and purchases. Purchases are cleared before each
 * test, and BillingClient.recordPurchase and launchedFlows report what the billing layer saw.
 */
package com.dradeto.mylibrary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.MenuItem;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.elrilix.guideelectrician.FastGuideActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

/** The contents: free chapters, drawer, search, favorites, position, help and purchases. */
public class AppContentsTest extends AppTestBase {

    /**
     * Returns null when the drawer menu has no item with that id.
     */
    private static MenuItem drawerItem(ListViewGuideBaseActivity contents, int id) {
        return contents.navigationView.getMenu().findItem(id);
    }

    /**
     * Entries 0–9 are free, so index 10 asks to buy. Launching the flow alone does not mark the
     * guides bought. Once the purchase is recorded, the same tap finishes the contents with the
     * anchor and file as result extras.
     */
    @Test
    public void entriesFromTheTenthOnAskToBuyUntilAllGuidesAreBought() {
        FastGuideActivity contents = startApp();
        tapEntry(contents, 10);
        assertFalse(contents.isFinishing());
        assertTrue(message(latestDialog()).startsWith("Бесплатный доступ только к первым 10 главам"));
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("unlock_all_guides", BillingClient.launchedFlows.get(0));
        assertFalse(sPref.isAllGuidesWasBuyed());

        BillingClient.recordPurchase("unlock_all_guides");
        tapEntry(contents, 10);
        assertTrue(contents.isFinishing());
        Intent result = shadowOf(contents).getResultIntent();
        assertEquals("section_4.1", result.getStringExtra("href"));
        assertEquals("poteu", result.getStringExtra("viewedFile"));
    }

    @Test
    public void theFreeChapterLimitCountsFromZeroAndYieldsToTheGuidesOwnPurchaseOnly() {
        FastGuideActivity contents = startApp();
        tapEntry(contents, 9);
        assertTrue(contents.isFinishing());

        // The reader has no page history, so Back opens a new contents screen.
        contents = nextContentsAfterBack();
        BillingClient.recordPurchase("pue7");
        tapEntry(contents, 10);
        assertFalse(contents.isFinishing());

        BillingClient.recordPurchase("poteu");
        tapEntry(contents, 10);
        assertTrue(contents.isFinishing());
    }

    @Test
    public void aTapOnAFilteredListOpensTheEntryByItsIndexInTheWholeContents() {
        FastGuideActivity contents = startApp();
        contents.searchView.setQuery("Пункт 4", false);
        assertEquals(2, list(contents).getCount());
        tapEntry(contents, 0);
        assertFalse(contents.isFinishing());
        assertTrue(latestDialog().isShowing());
    }

    @Test
    public void aGuideChosenInTheDrawerIsShownAndStored() {
        FastGuideActivity contents = startApp();
        // The drawer item switches to the pteep guide. The count, the file of the last entry and
        // both stored values show the contents were refilled and saved.
        contents.onNavigationItemSelected(drawerItem(contents, 9905));
        assertEquals("ПТЭЭП", contents.getTitle().toString());
        assertEquals(6, list(contents).getCount());
        assertEquals("pteep", contents.html_arr.get(5));
        assertEquals("pteep", sPref.RestoreNameViewedFile());
        assertEquals("ПТЭЭП", sPref.RestoreTitleGuide());
    }

    @Test
    public void theWorkPermitFormIsCopiedIntoDownloads() throws Exception {
        FastGuideActivity contents = startApp();
        contents.onNavigationItemSelected(drawerItem(contents, 9910));
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "naryad.doc");
        try (InputStream asset = contents.getAssets().open("naryad.doc")) {
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(copy.toPath()));
        }
        assertTrue(ShadowToast.getTextOfLatestToast().contains("наряд-допуск"));
    }

    /** Back on the reader with no history opens the contents again. */
    private FastGuideActivity nextContentsAfterBack() {
        reader.get().onBackPressed();
        return nextContents();
    }

    /** Picks the first entry shown, so that the reader opens the contents once more on Back. */
    private FastGuideActivity reopen(FastGuideActivity contents) {
        // Entry 0 is free, so the contents close and the reader opens a new contents on Back.
        // Anything that returns comes from stored preferences, not from the old activity.
        tapEntry(contents, 0);
        returnToReader(contents);
        return nextContentsAfterBack();
    }

    @Test
    public void theSearchFiltersTheEntriesAndIsReappliedOnTheNextOpening() {
        FastGuideActivity contents = startApp();
        contents.searchView.setQuery("глава", false);
        assertEquals(5, list(contents).getCount());

        contents = reopen(contents);
        assertEquals("глава", contents.searchView.getQuery().toString());
        assertEquals(5, list(contents).getCount());

        contents.searchView.setQuery("", false);
        assertEquals(15, list(contents).getCount());
        assertEquals(15, list(reopen(contents)).getCount());
    }

    @Test
    public void favoritesAreMarkedShownAloneAndReappliedOnTheNextOpening() {
        FastGuideActivity contents = startApp();
        // With no filter, row 4 is entry 4. The long press marks it, and its row gains the star.
        list(contents).getOnItemLongClickListener().onItemLongClick(list(contents), null, 4, 4);
        assertEquals("★ Пункт 2.1", ((TextView) list(contents).getAdapter().getView(4, null, list(contents))).getText().toString());
        shadowOf(contents).clickMenuItem(R.id.favorites);
        assertEquals(1, list(contents).getCount());

        contents = reopen(contents);
        assertEquals(1, list(contents).getCount());
        // Turning the filter off shows all entries while keeping the mark.
        shadowOf(contents).clickMenuItem(R.id.favorites);
        assertEquals(15, list(contents).getCount());

        // The marks are per guide
        contents.onNavigationItemSelected(drawerItem(contents, 9902));
        // The other guide has no marks, so the favorites filter leaves no rows.
        shadowOf(contents).clickMenuItem(R.id.favorites);
        assertEquals(0, list(contents).getCount());
    }

    @Test
    public void theListPositionIsRestoredAndBackGoesHome() {
        FastGuideActivity contents = startApp();
        // idle lets the list lay out so getFirstVisiblePosition reflects the selection before Back
        // saves it.
        list(contents).setSelection(5);
        idle();
        // Back on the contents starts the home screen instead of returning to the reader.
        contents.onBackPressed();
        Intent home = shadowOf(contents).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));

        contents = nextContentsAfterBack();
        assertEquals(5, list(contents).getFirstVisiblePosition());
    }

    @Test
    public void helpShowsTheAppsManualText() {
        FastGuideActivity contents = startApp();
        contents.onNavigationItemSelected(drawerItem(contents, R.id.nav_help));
        // The app's contents put the app name and a blank line in front of the shared help text.
        assertEquals("Справочник энергетика\n\n" + contents.baseManualText(), message(latestDialog()));
    }

    @Test
    public void purchasesReportedByTheStoreUnlockGuidesAndTurnAdsOff() {
        FastGuideActivity contents = startApp();
        assertTrue(drawerItem(contents, R.id.nav_buy_all_guides).isVisible());
        contents.onNavigationItemSelected(drawerItem(contents, R.id.nav_buy_all_guides));
        assertEquals("unlock_all_guides", BillingClient.launchedFlows.get(0));
        assertFalse(sPref.isAllGuidesWasBuyed());

        BillingClient.recordPurchase("pue7");
        assertTrue(sPref.isGuideWasBuyed("pue7"));
        assertFalse(sPref.isAllGuidesWasBuyed());
        BillingClient.recordPurchase("disable_all_ads");
        assertFalse(sPref.isShowReclameOn());
        BillingClient.recordPurchase("unlock_all_guides");
        assertTrue(sPref.isAllGuidesWasBuyed());

        assertFalse(drawerItem(nextContentsAfterBack(), R.id.nav_buy_all_guides).isVisible());
    }

    @Test
    public void aPurchaseFoundAtBillingSetupUnlocks() {
        // A purchase recorded before start is found when billing is set up, so entry 14, the last
        // one, opens without a prompt.
        BillingClient.recordPurchase("unlock_all_guides");
        FastGuideActivity contents = startApp();
        assertTrue(sPref.isAllGuidesWasBuyed());
        tapEntry(contents, 14);
        assertTrue(contents.isFinishing());
    }
}
