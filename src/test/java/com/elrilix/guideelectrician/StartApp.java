/*
 * Follows the real start path from the launcher intent into a second screen, naming each class
 * only at run time, so it runs whichever launcher activity the manifest declares.
 */
package com.elrilix.guideelectrician;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * The README's start command: starts the manifest's launcher activity under Robolectric, lets the
 * reader's 1 s delay pass and prints what the screens show.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The package manager supplies the launcher intent, so the manifest decides which activity
        // starts.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class comes from the intent's component and is checked to be an Activity before it
        // is built with that same intent.
        Activity reader = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        System.out.println("Started " + reader.getClass().getName());
        System.out.println("  title: " + reader.getTitle());
        // The page the reader loaded; the WebView's last URL is the day-mode script run after it
        System.out.println("  page:  " + ReflectionHelpers.getField(reader, "mUrlLoadingIntoWebView"));

        // Moving the main looper clock forward one second lets the reader's delayed start of the
        // next screen run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(reader).getNextStartedActivity();
        Activity contents = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        // Running pending main-looper work lets the contents finish filling their list before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("1 s later it opened " + contents.getClass().getName());
        System.out.println("  title: " + contents.getTitle());
        ListView list = contents.findViewById(com.dradeto.mylibrary.R.id.list_view);
        ListAdapter entries = list.getAdapter();
        for (int i = 0; i < entries.getCount(); i++) {
            // Each row is made fresh with a null convertView and must be a TextView, otherwise the
            // cast throws.
            System.out.println("  " + ((TextView) entries.getView(i, null, list)).getText());
        }
    }
}
