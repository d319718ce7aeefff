/*
 * Robolectric tests for SettingsActivity's toolbar title and for the MediaUtils share and rate
 * helpers, which run with that activity as their context.
 */
package com.ixdevex.orhoduomusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.media.MediaUtils;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    static final String STORE = "play.google.com/store/apps/details?id=com.ixdevex.orhoduomusic";

    @Test
    public void settingsScreenShowsItsTitle() {
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("Settings", toolbar.getTitle().toString());
    }

    @Test
    public void shareAppOffersTheStoreLinkInAChooser() {
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);

        MediaUtils.shareApp(activity);

        // shareApp starts a chooser whose EXTRA_INTENT is a plain-text ACTION_SEND carrying the
        // store link.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Duo Music") && text.contains("https://" + STORE));
    }

    /**
     * Registers a fake activity that resolves ACTION_VIEW for this exact URI, so the package
     * manager reports a handler for it.
     */
    static void installViewer(Application app, String uri) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "viewer";
        info.activityInfo.name = "viewer.View";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info);
    }

    @Test
    public void rateOpensTheMarketElseTheWebPage() {
        Application app = RuntimeEnvironment.getApplication();
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent that
        // no registered activity resolves.
        shadowOf(app).checkActivities(true);
        installViewer(app, "http://" + STORE);

        // With only the web viewer registered, the http page is what gets started.
        MediaUtils.openInMarket(activity);
        assertEquals("http://" + STORE, shadowOf(activity).getNextStartedActivity().getDataString());

        // The web viewer stays registered, so once a market handler also exists, the market URI is
        // chosen over the web page.
        installViewer(app, "market://details?id=com.ixdevex.orhoduomusic");
        MediaUtils.openInMarket(activity);
        assertEquals("market://details?id=com.ixdevex.orhoduomusic", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
