package com.dradeto.mylibrary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.BillingClient;
import com.elrilix.guideelectrician.FastGuideActivity;
import com.elrilix.guideelectrician.MainActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** Starts the app's screens the way the app joins them. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static final String POTEU_PAGE = "file:///android_res/raw/poteu.html";

    MyPreferences sPref;
    ActivityController<MainActivity> reader;
    private Intent contentsRequest;

    @Before
    public void forgetPurchases() {
        BillingClient.reset();
        sPref = new MyPreferences(RuntimeEnvironment.getApplication());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the launcher, lets its page load and the 1 s delay pass, and opens the contents. */
    FastGuideActivity startApp() {
        reader = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(reader.get().myWebView).pushEntryToHistory(POTEU_PAGE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return nextContents();
    }

    /** Opens the contents that the reader has just asked for. */
    FastGuideActivity nextContents() {
        ShadowActivity.IntentForResult started = shadowOf(reader.get()).getNextStartedActivityForResult();
        assertEquals(FastGuideActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(FastViewArticleBaseActivity.LIST_VIEW_GUIDE_ACTIVITY_REQUEST_CODE, started.requestCode);
        shadowOf(reader.get()).getNextStartedActivity();
        contentsRequest = started.intent;
        FastGuideActivity contents = Robolectric.buildActivity(FastGuideActivity.class, started.intent).setup().get();
        idle();
        return contents;
    }

    /** Taps an entry of the list as shown. */
    static void tapEntry(ListViewGuideBaseActivity contents, int position) {
        shadowOf(list(contents)).performItemClick(position);
    }

    static ListView list(Activity contents) {
        return contents.findViewById(R.id.list_view);
    }

    /** Hands the contents' result to the reader, as the system does when the contents finish. */
    void returnToReader(Activity contents) {
        shadowOf(reader.get()).receiveResult(contentsRequest, shadowOf(contents).getResultCode(), shadowOf(contents).getResultIntent());
        idle();
    }

    /** Scrolls the reader's page and lets the frame report it. */
    static void scrollPage(ViewArticleBaseActivity article, int y) {
        article.myWebView.scrollTo(0, y);
        ReflectionHelpers.callInstanceMethod(article.myWebView.getViewTreeObserver(), "dispatchOnScrollChanged");
    }

    /** Presses a dialog's button; the dialog hands the press on through the main looper. */
    static void press(android.app.Dialog dialog, int which) {
        android.widget.Button button = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(which) : ((android.app.AlertDialog) dialog).getButton(which);
        button.performClick();
        idle();
    }

    static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String message(android.app.Dialog dialog) {
        return ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    static boolean isShown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
