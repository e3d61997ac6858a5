/*
 * Checks the home screen's two failure paths. With no active network it shows a "Sync failed"
 * alert and sends nothing. When the server rejects the request, it shows the server's message in
 * an alert.
 */
package com.jallavex.agog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.jallavex.agog.constant.AppConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** What the home list does when it can't be loaded. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityRulesTest extends Forum {
    @Test
    public void noConnectionShowsSyncFailedAndSendsNothing() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app's connectivity check report no internet.
        shadowOf(manager).setActiveNetworkInfo(null);

        Robolectric.buildActivity(MainActivity.class).setup();

        assertEquals("Sync failed", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // The absent progress dialog shows that no request was started.
        assertFalse(progressShown());
    }

    @Test
    public void serverErrorShowsItsMessage() throws Exception {
        // The server does not know this path, and its reply names the method and full path; the
        // screen shows that text as the alert message.
        AppConstant.mUrlDiscussionGet = server.url() + "discussion_tables";

        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        assertEquals("No such call: GET /discussion_api/discussion_tables", alertText());
    }
}
