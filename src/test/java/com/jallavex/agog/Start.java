package com.jallavex.agog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, not a test: serves the API stand-in with a few discussions, launches MainActivity as a
 * launcher would and prints the rows of the home screen. Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start extends Forum {
    @Test
    public void start() throws Exception {
        // Answers attach by the returned discussion id; the third discussion gets none, so its row
        // has no latest answer.
        int boots = server.addDiscussion("Which hiking boots last longest?");
        server.addAnswer(boots, "Full-grain leather, resoled every few years.");
        int stove = server.addDiscussion("Gas or alcohol stove for a week-long trek?");
        server.addAnswer(stove, "Gas: faster, and the canisters are easy to find.");
        server.addDiscussion("Is a rain cover worth carrying in summer?");

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Wait until all three discussions reach mForumData; setup() can return before they load.
        waitFor(() -> activity.mForumData.size() == 3);
        System.out.print("AGOG home screen, " + activity.mForumData.size() + " discussions:\n" + rows(activity));
    }
}
