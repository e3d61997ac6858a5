package com.jallavex.agog;

import static org.junit.Assert.assertEquals;

import forumapi.ForumApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ForumApiServer server;

    @Before
    public void setUp() throws Exception {
        server = Forum.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsDiscussionsWithTheirLatestAnswer() throws Exception {
        int first = server.addDiscussion("Best hiking boots?");
        server.addAnswer(first, "Leather ones");
        server.addAnswer(first, "Trail runners");
        server.addDiscussion("Tent or hammock?");

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Forum.waitFor(() -> activity.mForumData.size() == 2);

        assertEquals("Best hiking boots?: Trail runners\nTent or hammock?: No answers posted yet.\n", Forum.rows(activity));
    }
}
