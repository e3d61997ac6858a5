package com.jallavex.agog;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallavex.agog.constant.AppConstant;

import forumapi.ForumApiServer;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Base of the start and the tests: joins the app to a fresh API stand-in for each. */
public abstract class Forum {
    /**
     * A new server for each test, so no test sees another's discussions, answers or reports.
     */
    protected ForumApiServer server;

    /** Starts the API stand-in, points every URL of AppConstant at it and sets the device id. */
    @Before
    public void startServer() throws IOException {
        server = new ForumApiServer();
        String base = server.url();
        // The AppConstant URLs are static and outlive a test, so every one is reset here. A URL
        // changed by a test is restored before the next.
        AppConstant.mMainUrl = base;
        AppConstant.mUrlDiscussionGet = base + "discussion_table";
        AppConstant.mUrlAnswersGet = base + "answers_table";
        AppConstant.mUrlReportsGet = base + "reports_table";
        AppConstant.mUrlDiscussionPost = base + "discussion_table";
        AppConstant.mUrlAnswersPost = base + "answers_table_insert";
        AppConstant.mUrlReportsPost = base + "reports_table_insert";
        AppConstant.mUrlActionPost = base + "actions_table_insert";
        AppConstant.mUrlDiscussionInsert = base + "discussionInsertAPI";
        // Pins ANDROID_ID to a known value for every test.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "device-1");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The text of each row of the home list: title, then answer. */
    public static String rows(MainActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_forum);
        // The rows sit in a LinearLayout that is the list's first child, so they are counted there
        // and read in screen order.
        LinearLayout rows = (LinearLayout) list.getChildAt(0);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            text.append(((TextView) rows.getChildAt(i).findViewById(R.id.txt_title)).getText()).append(": ")
                    .append(((TextView) rows.getChildAt(i).findViewById(R.id.txt_answer)).getText()).append("\n");
        }
        return text.toString();
    }

    static boolean progressShown() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog) {
                return true;
            }
        }
        return false;
    }

    static String alertText() {
        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Fails with a NullPointerException if no alert has been shown yet, so callers wait for
        // one first.
        return ((TextView) alert.findViewById(android.R.id.message)).getText().toString();
    }

    /** Sends one touch event to the view, at a point in its own coordinates. */
    public static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Both down time and event time are now; x and y are in the view's own coordinates.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // MotionEvents are pooled, so the event is handed back once it has been dispatched.
        event.recycle();
    }

    /** Pulls the view down from its top, as a finger does. */
    public static void pullDown(View view) {
        float x = view.getWidth() / 2f;
        // Starts 5 px below the top and drags to half the height, e.g. from y 5 to 500 on a 1000
        // px view, then lifts there.
        touch(view, MotionEvent.ACTION_DOWN, x, 5);
        touch(view, MotionEvent.ACTION_MOVE, x, view.getHeight() / 2f);
        touch(view, MotionEvent.ACTION_UP, x, view.getHeight() / 2f);
    }

    /** Runs the main looper, where Volley answers, until the condition holds (five seconds at most). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The wall clock bounds the wait, because the looper's clock only moves when idled.
        long end = System.currentTimeMillis() + 5000;
        // Idles once before the first check, so callbacks already posted run even if the condition
        // holds at once.
        shadowOf(getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            // Volley works on its own threads, so real time has to pass before its replies reach
            // the main looper.
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
    }
}
