/*
 * Drives the question screen under Robolectric against the fresh API server that Forum starts for
 * each test. The tests check four things: a posted question is stored and reaches the home list
 * after a refresh; blank input is refused and long input is cut; the keyboard swaps the Add button
 * for a Done key; and the back arrow ends the screen with a result.
 */
package com.jallavex.agog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AnswerAddActivityTest extends Forum {
    @Test
    public void postingAQuestionStoresItAndItShowsOnTheHomeList() throws Exception {
        // The home screen is built before posting, so the same instance can be refreshed later and
        // its list read.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        AnswerAddActivity activity = Robolectric.buildActivity(AnswerAddActivity.class).setup().get();

        ((EditText) activity.findViewById(R.id.txt_answer)).setText("Tent or hammock?");
        activity.findViewById(R.id.btn_add).performClick();
        // The post goes through Volley, so the test idles the main looper until the screen
        // finishes after the reply.
        waitFor(activity::isFinishing);

        assertEquals("Question posted successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals("Tent or hammock?", server.discussions.get(0).getString("discussion_topic"));
        // The home list learns of the new question only when pull-to-refresh reloads it; waiting
        // on mForumData covers the asynchronous reply.
        pullDown(home.findViewById(R.id.swipe_container));
        waitFor(() -> home.mForumData.size() == 1);
        // A discussion with no answers shows the placeholder text in place of an answer.
        assertEquals("Tent or hammock?: No answers posted yet.\n", rows(home));
    }

    @Test
    public void blankQuestionIsRefusedAndLongTextIsCut() {
        AnswerAddActivity activity = Robolectric.buildActivity(AnswerAddActivity.class).setup().get();
        EditText text = activity.findViewById(R.id.txt_answer);

        // Two spaces count as blank: the alert appears, and the absent progress dialog shows that
        // no request was started.
        text.setText("  ");
        activity.findViewById(R.id.btn_add).performClick();
        assertEquals("please add question.", alertText());
        assertFalse(progressShown());

        // Setting 600 characters leaves 500 in the box, so the field keeps only the first 500.
        text.setText("x".repeat(600));
        assertEquals(500, text.length());
    }

    @Test
    public void keyboardSwapsAddForDoneWhichHidesIt() {
        AnswerAddActivity activity = Robolectric.buildActivity(AnswerAddActivity.class).setup().get();
        View content = activity.findViewById(R.id.contentview);
        int height = content.getRootView().getHeight();
        // Under Robolectric the visible frame is the display's: a keyboard takes half of it.
        ShadowDisplay display = shadowOf(ShadowDisplay.getDefaultDisplay());

        // The screen reads a halved display height, after a global layout, as an open keyboard.
        display.setHeight(height / 2);
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(View.GONE, activity.findViewById(R.id.btn_add).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fram_done).getVisibility());

        EditText text = activity.findViewById(R.id.txt_answer);
        // Focus and a visible keyboard are set up first, so the assertion after the Done click
        // shows that the click hid the keyboard.
        shadowOf(activity).setCurrentFocus(text);
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.showSoftInput(text, 0);
        activity.findViewById(R.id.done_key).performClick();
        assertFalse(shadowOf(keyboard).isSoftInputVisible());

        // Restoring the full height reads as a closed keyboard, and the buttons swap back.
        display.setHeight(height);
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_add).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.fram_done).getVisibility());
    }

    @Test
    public void backArrowReturnsBack() {
        AnswerAddActivity activity = Robolectric.buildActivity(AnswerAddActivity.class).setup().get();

        activity.findViewById(R.id.iv_back).performClick();

        assertTrue(activity.isFinishing());
        // The back arrow reports RESULT_OK with MESSAGE "Back" in the result intent.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Back", shadowOf(activity).getResultIntent().getStringExtra("MESSAGE"));
    }
}
