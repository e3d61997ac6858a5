package com.jallavex.agog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import forumapi.ForumApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** What the home list does when it can't be loaded. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityRulesTest {
    private ForumApiServer server;

    @Before
    public void setUp() throws Exception {
        server = Forum.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static String alertText() {
        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        return ((TextView) alert.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void noConnectionShowsSyncFailedAndSendsNothing() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);

        Robolectric.buildActivity(MainActivity.class).setup();

        assertEquals("Sync failed", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertFalse(MainActivityTest.progressShown());
    }

    @Test
    public void serverErrorShowsItsMessage() throws Exception {
        com.jallavex.agog.constant.AppConstant.mUrlDiscussionGet = server.url() + "discussion_tables";

        Robolectric.buildActivity(MainActivity.class).setup();
        Forum.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        assertEquals("No such call: GET /discussion_api/discussion_tables", alertText());
    }
}
