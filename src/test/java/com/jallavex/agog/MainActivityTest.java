/*
 * Covers the home screen against the per-test API server. The tests cover the discussion list with
 * each latest answer, title search, pull-to-refresh, sharing, opening a discussion and reloading
 * on its result, and opening the question screen. Most tests seed discussions through the server,
 * then wait until mForumData holds the expected count before reading the rows.
 */
package com.jallavex.agog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends Forum {
    private MainActivity launch(int rows) throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The list fills from a Volley reply, so rows are read only once the expected number of
        // discussions has loaded.
        waitFor(() -> activity.mForumData.size() == rows);
        return activity;
    }

    @Test
    public void listsDiscussionsWithTheirLatestAnswer() throws Exception {
        int first = server.addDiscussion("Best hiking boots?");
        server.addAnswer(first, "Leather ones");
        server.addAnswer(first, "Trail runners");
        server.addDiscussion("Tent or hammock?");

        MainActivity activity = launch(2);

        // A discussion shows its later answer, Trail runners rather than Leather ones. One without
        // answers shows the placeholder.
        assertEquals("Best hiking boots?: Trail runners\nTent or hammock?: No answers posted yet.\n", rows(activity));
    }

    @Test
    public void searchFiltersByTitleFromTwoCharactersAndClearingShowsAll() throws Exception {
        server.addDiscussion("Best hiking boots?");
        server.addDiscussion("Tent or hammock?");
        server.addDiscussion("Hiking poles: worth it?");
        MainActivity activity = launch(3);
        EditText search = activity.findViewById(R.id.et_search);
        String all = rows(activity);

        // One character leaves the list unfiltered. From two characters on, the text is trimmed
        // and matched without case, so " HIKING " keeps both titles containing hiking. Emptying
        // the box restores all three.
        search.setText("h");
        assertEquals(all, rows(activity));
        search.setText(" HIKING ");
        assertEquals("Best hiking boots?: No answers posted yet.\nHiking poles: worth it?: No answers posted yet.\n",
                rows(activity));
        search.setText("");
        assertEquals(all, rows(activity));
    }

    @Test
    public void pullToRefreshReloadsWithoutProgressDialog() throws Exception {
        server.addDiscussion("Best hiking boots?");
        MainActivity activity = launch(1);
        server.addDiscussion("Tent or hammock?");
        // Clears the dialogs recorded while launching, so progressShown covers only the refresh.
        ShadowDialog.reset();

        pullDown(activity.findViewById(R.id.swipe_container));
        waitFor(() -> activity.mForumData.size() == 2);

        assertEquals("Best hiking boots?: No answers posted yet.\nTent or hammock?: No answers posted yet.\n", rows(activity));
        assertFalse(progressShown());
    }

    @Test
    public void shareOpensChooserWithStoreLink() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        activity.findViewById(R.id.share_btn).performClick();

        // Share starts a chooser that wraps a plain-text send intent carrying the app's store
        // link.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("AGOG", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.jallavex.agog"));
    }

    @Test
    public void tappingRowOpensDiscussionAndOkResultReloads() throws Exception {
        int boots = server.addDiscussion("Best hiking boots?");
        server.addAnswer(boots, "Leather ones");
        int tent = server.addDiscussion("Tent or hammock?");
        MainActivity activity = launch(2);
        View list = activity.findViewById(R.id.recycler_forum);
        // The second row is tapped with a down and an up at its vertical middle, which
        // RecyclerItemClickListener reads as a tap.
        View row = ((ViewGroup) ((ViewGroup) list).getChildAt(0)).getChildAt(1);
        float y = row.getTop() + row.getHeight() / 2f;

        touch(list, MotionEvent.ACTION_DOWN, 20, y);
        touch(list, MotionEvent.ACTION_UP, 20, y);

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ForumDetailActivity.class.getName(), started.intent.getComponent().getClassName());
        Bundle extras = started.intent.getExtras();
        // mPos is the server id, mDPos is the row position 1, and items is 0 because this
        // discussion has no answers.
        assertEquals(tent, extras.getInt("mPos"));
        assertEquals(1, extras.getInt("mDPos"));
        assertEquals("Tent or hammock?", extras.getString("title"));
        assertEquals("#3F51B5", extras.getString("colorCode"));
        assertEquals(0, extras.getInt("items"));

        server.addDiscussion("Hiking poles: worth it?");
        ShadowDialog.reset();
        // A result with pos -1 triggers no reload, shown by the absent progress dialog. A result
        // with pos 1 reloads and picks up the discussion added meanwhile.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("MESSAGE", "OK").putExtra("pos", -1));
        assertFalse(progressShown());
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("MESSAGE", "OK").putExtra("pos", 1));
        waitFor(() -> activity.mForumData.size() == 3);
    }

    @Test
    public void addButtonOpensQuestionScreen() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        activity.findViewById(R.id.iv_add_disc).performClick();

        assertEquals(AnswerAddActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
