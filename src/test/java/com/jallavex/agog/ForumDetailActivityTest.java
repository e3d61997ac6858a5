/*
 * Exercises the answer screen for one discussion, opened with the extras the home list sends,
 * against the API server Forum starts fresh for each test. Each test starts with a seeded
 * discussion that has two answers. It loads the screen and waits for the list to fill through
 * Volley and the main looper. The tests then check the rows, posting, voting, reporting, refresh,
 * the result returned on leaving, and recreation.
 */
package com.jallavex.agog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ForumDetailActivityTest extends Forum {
    private int boots;

    @Before
    public void seed() throws Exception {
        // addDiscussion returns the server's id for the discussion, and the screen is opened with
        // that id.
        boots = server.addDiscussion("Best hiking boots?");
        server.addAnswer(boots, "Leather ones");
        server.addAnswer(boots, "Trail runners");
    }

    /** The screen as MainActivity starts it for a discussion with or without answers. */
    private ActivityController<ForumDetailActivity> open(int discussion, int items) {
        // mPos carries the discussion id and mDPos its home-list position. The tests pass items as
        // 1 for the seeded discussion with answers and 0 for one without.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumDetailActivity.class)
                .putExtra("mPos", discussion).putExtra("mDPos", 0).putExtra("title", "Best hiking boots?")
                .putExtra("colorCode", "#3F51B5").putExtra("items", items);
        return Robolectric.buildActivity(ForumDetailActivity.class, intent).setup();
    }

    private static ViewGroup rows(Activity activity) {
        // The rows sit inside the list's first child, the same way Forum.rows reads them for the
        // home list.
        return (ViewGroup) ((ViewGroup) activity.findViewById(R.id.recycler_forumanswer)).getChildAt(0);
    }

    /** Each answer row as "answer likes/dislikes". */
    private static String answers(Activity activity) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < rows(activity).getChildCount(); i++) {
            View row = rows(activity).getChildAt(i);
            text.append(((TextView) row.findViewById(R.id.txt_title)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.txt_like)).getText()).append('/')
                    .append(((TextView) row.findViewById(R.id.txt_dislike)).getText()).append('\n');
        }
        return text.toString();
    }

    private static ForumDetailActivity loaded(ActivityController<ForumDetailActivity> controller, int rows) throws InterruptedException {
        ForumDetailActivity activity = controller.get();
        // Answers arrive asynchronously, so the screen counts as loaded only once the expected
        // number of rows exists.
        waitFor(() -> rows(activity).getChildCount() == rows);
        return activity;
    }

    private static void post(Activity activity, String answer) {
        EditText box = activity.findViewById(R.id.txt_answer);
        // Focus is set both on the view and in the shadow activity, so the box counts as focused
        // when Add is clicked.
        box.requestFocus();
        shadowOf(activity).setCurrentFocus(box);
        box.setText(answer);
        activity.findViewById(R.id.btn_add).performClick();
    }

    @Test
    public void showsAnswersWithTheirCounts() throws Exception {
        ForumDetailActivity activity = loaded(open(boots, 1), 2);

        assertEquals("Leather ones 0/0\nTrail runners 0/0\n", answers(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_list).getVisibility());
    }

    @Test
    public void withoutAnswersShowsMessageAndFetchesNothing() throws Exception {
        ForumDetailActivity activity = open(server.addDiscussion("Tent or hammock?"), 0).get();

        // With items 0, the screen shows the empty message and the top title in place of the list.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_msg).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.text_title_top).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_list).getVisibility());
        // The absent progress dialog shows that no answers request was made.
        assertFalse(progressShown());
    }

    @Test
    public void postingAnAnswerStoresItClearsTheBoxAndShowsIt() throws Exception {
        int tent = server.addDiscussion("Tent or hammock?");
        ForumDetailActivity activity = open(tent, 0).get();

        post(activity, "A hammock, with a tarp");
        waitFor(() -> rows(activity).getChildCount() == 1);

        // The two seeded answers occupy indices 0 and 1, so the posted answer is the third one
        // stored.
        assertEquals("A hammock, with a tarp", server.answers.get(2).getString("answer"));
        assertEquals(tent, server.answers.get(2).getInt("discussion_id"));
        // A successful post clears the box, and the new answer appears as a row with zero votes.
        assertEquals("", ((EditText) activity.findViewById(R.id.txt_answer)).getText().toString());
        assertEquals("A hammock, with a tarp 0/0\n", answers(activity));
    }

    @Test
    public void blankAnswerIsRefused() throws Exception {
        ForumDetailActivity activity = open(boots, 0).get();

        post(activity, "   ");

        assertEquals("please add answer text.", alertText());
        assertFalse(progressShown());
    }

    @Test
    public void likeAndDislikeChangeThatRowsCounts() throws Exception {
        ForumDetailActivity activity = loaded(open(boots, 1), 2);

        rows(activity).getChildAt(0).findViewById(R.id.ll_like).performClick();
        // Each vote waits for its own row to change: liking row 0 turns 0/0 into 1/0, and
        // disliking row 1 turns 0/0 into 0/1, without touching the other row.
        waitFor(() -> answers(activity).startsWith("Leather ones 1/0"));
        rows(activity).getChildAt(1).findViewById(R.id.ll_dislike).performClick();
        waitFor(() -> answers(activity).endsWith("Trail runners 0/1\n"));

        assertEquals("Leather ones 1/0\nTrail runners 0/1\n", answers(activity));
    }

    @Test
    public void reportIsStoredAndConfirmed() throws Exception {
        ForumDetailActivity activity = loaded(open(boots, 1), 2);

        rows(activity).getChildAt(1).findViewById(R.id.btn_block).performClick();
        // Both the stored report and the confirming alert arrive after the reply, so the test
        // waits for both.
        waitFor(() -> !server.reports.isEmpty() && ShadowAlertDialog.getLatestAlertDialog() != null);

        // Row 1 is the second seeded answer, whose id the server stores as the string "2".
        assertEquals("2", server.reports.get(0).getString("answer_id"));
        assertEquals("Report sent successfully", alertText());
    }

    @Test
    public void backArrowAndBackKeyReturnWhetherAnythingWasPosted() throws Exception {
        ForumDetailActivity untouched = loaded(open(boots, 1), 2);
        // The first screen leaves by the back arrow without posting; the second leaves by the back
        // key after posting once.
        untouched.findViewById(R.id.iv_back).performClick();

        ForumDetailActivity posted = loaded(open(boots, 1), 2);
        post(posted, "Approach shoes");
        waitFor(() -> rows(posted).getChildCount() == 3);
        posted.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        assertTrue(untouched.isFinishing() && posted.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(untouched).getResultCode());
        assertEquals("OK", shadowOf(untouched).getResultIntent().getStringExtra("MESSAGE"));
        // pos is -1 when nothing was posted and 1 after a post. MainActivityTest shows the home
        // list reloading only in the second case.
        assertEquals(-1, shadowOf(untouched).getResultIntent().getIntExtra("pos", 0));
        assertEquals(Activity.RESULT_OK, shadowOf(posted).getResultCode());
        assertEquals("OK", shadowOf(posted).getResultIntent().getStringExtra("MESSAGE"));
        assertEquals(1, shadowOf(posted).getResultIntent().getIntExtra("pos", 0));
    }

    @Test
    public void pullToRefreshReloadsAnswers() throws Exception {
        ForumDetailActivity activity = loaded(open(boots, 1), 2);
        server.addAnswer(boots, "Approach shoes");
        // Clears the dialogs recorded during the first load, so progressShown reflects the refresh
        // alone.
        ShadowDialog.reset();

        pullDown(activity.findViewById(R.id.swipe_container));
        waitFor(() -> rows(activity).getChildCount() == 3);

        // Pull-to-refresh reloads the three answers without showing the loading dialog.
        assertFalse(progressShown());
    }

    @Test
    public void recreatedScreenKeepsItsDiscussion() throws Exception {
        ActivityController<ForumDetailActivity> controller = open(boots, 1);
        loaded(controller, 2);

        // recreate rebuilds the activity the way a configuration change would, and the new
        // instance shows the same title and both answers again.
        ForumDetailActivity recreated = loaded(controller.recreate(), 2);

        assertEquals("Best hiking boots?", ((TextView) recreated.findViewById(R.id.text_title)).getText().toString());
        assertEquals("Leather ones 0/0\nTrail runners 0/0\n", answers(recreated));
    }
}
