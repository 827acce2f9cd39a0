/*
 * Robolectric tests of the story reading screen: the typewriter that reveals story text, the saved
 * reading position, reading the whole story at once, and comments with their masked emails. open
 * builds the activity from a story_id and story_name Intent and idles once, and story reads the
 * expected text from the sample storage files. The last two tests drive
 * FirebaseStoryCommentsViewHolder and TypeWriter directly, with no activity.
 */
package com.brarovio.stories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brarovio.stories.adapter.FirebaseStoryCommentsViewHolder;
import com.brarovio.stories.customviews.TypeWriter;
import com.brarovio.stories.model.Comment;
import com.brarovio.stories.preferences.PreferencesManager;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class StoryDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        Sample.use();
    }

    private static ActivityController<StoryDetailActivity> open(String id) {
        ActivityController<StoryDetailActivity> controller = Robolectric.buildActivity(StoryDetailActivity.class,
                new Intent().putExtra("story_id", id).putExtra("story_name", "Story " + id)).setup();
        Sample.idle(0);
        return controller;
    }

    private static String story(String id) throws Exception {
        return new String(Files.readAllBytes(new File("stubs/sample/storage/files_version_1/story_text_files/" + id + ".txt").toPath()));
    }

    private static String shown(StoryDetailActivity activity) {
        return activity.<TextView>findViewById(R.id.storyTextView).getText().toString();
    }

    @Test
    public void storyIsTypedOut() throws Exception {
        ActivityController<StoryDetailActivity> controller = open("s1");
        StoryDetailActivity activity = controller.get();
        assertEquals("Story s1", activity.getSupportActionBar().getTitle());
        Sample.idle(500);
        // 500 ms of typing shows the first 9 characters, and the comment box stays hidden until
        // the text is finished.
        assertEquals(story("s1").substring(0, 9), shown(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.commentEditText).getVisibility());

        // Stopping keeps the place; the rest is typed out after that.
        controller.pause().stop();
        // Stopping with 9 characters shown saves index 10, one past the text shown, as
        // TypeWriter's getCurrentIndex is (abcd gives 5 below).
        assertEquals(10, PreferencesManager.getInt("story_last_index_s1", 0));
        controller.start().resume();
        // Idling 20 s lets the typing reach the end, after which the whole text and the comment
        // box show.
        Sample.idle(20000);
        assertEquals(story("s1"), shown(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.commentEditText).getVisibility());
    }

    @Test
    public void storyWithoutTextIsComingSoon() {
        assertEquals("Coming Soon..", shown(open("s5").get()));
    }

    @Test
    public void readFullStory() throws Exception {
        StoryDetailActivity activity = open("s2").get();
        // The menu item shows the whole text at once, with no idling, and reveals the comments
        // list.
        shadowOf(activity).clickMenuItem(R.id.action_read_full_story);
        assertEquals(story("s2"), shown(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.commentsRecyclerView).getVisibility());
    }

    @Test
    public void savedIndexRule() throws Exception {
        // Resumes where the reader stopped.
        PreferencesManager.setInt("story_last_index_s3", 100);
        StoryDetailActivity resumed = open("s3").get();
        Sample.idle(50);
        // A saved index of 100 starts with the first 100 characters shown, as animateText with a
        // start index does below; after 50 ms the text is still exactly those 100.
        assertEquals(story("s3").substring(0, 100), shown(resumed));

        // At the last character or past it: the whole text at once, comments shown.
        String s4 = story("s4");
        // length - 1 already counts as finished, so the whole text shows with no idling and the
        // submit button is visible.
        PreferencesManager.setInt("story_last_index_s4", s4.length() - 1);
        StoryDetailActivity finished = open("s4").get();
        assertEquals(s4, shown(finished));
        assertEquals(View.VISIBLE, finished.findViewById(R.id.submitCommentButton).getVisibility());
    }

    @Test
    public void commentOnAStory() throws Exception {
        Sample.signIn("uid1", "reader@example.com");
        StoryDetailActivity activity = open("s1").get();
        shadowOf(activity).clickMenuItem(R.id.action_read_full_story);
        EditText box = activity.findViewById(R.id.commentEditText);
        View submit = activity.findViewById(R.id.submitCommentButton);

        // An empty comment shakes the box and writes nothing.
        box.clearAnimation();
        submit.performClick();
        assertNotNull(box.getAnimation());
        // No comments_s1 key at all shows nothing was written.
        assertTrue(!Sample.db().has("comments_s1"));

        box.setText("Lovely story");
        submit.performClick();
        Sample.idle(0);
        JsonObject comments = Sample.db().getAsJsonObject("comments_s1");
        assertEquals(1, comments.size());
        assertEquals("Lovely story", comments.entrySet().iterator().next().getValue().getAsJsonObject().get("commentText").getAsString());
        assertEquals("", box.getText().toString());
        RecyclerView list = activity.findViewById(R.id.commentsRecyclerView);
        View card = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("reader@*****", card.<TextView>findViewById(R.id.user).getText().toString());
        assertEquals("Lovely story", card.<TextView>findViewById(R.id.comment).getText().toString());
    }

    @Test
    public void commentCardMasksTheEmail() {
        View card = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.comment_card, null);
        FirebaseStoryCommentsViewHolder holder = new FirebaseStoryCommentsViewHolder(card);
        String[][] cases = {{"abcdefghij", "abcdefg*****"}, {"abcdefg", "abc*****"}, {"abcd", "abc*****"}, {"abc", "abc"}};
        for (String[] c : cases) {
            holder.bindComment(new Comment(c[0], "text", "now"));
            assertEquals(c[1], card.<TextView>findViewById(R.id.user).getText().toString());
        }
    }

    @Test
    public void typeWriterTypesAndResumes() {
        TypeWriter writer = new TypeWriter(RuntimeEnvironment.getApplication());
        final boolean[] completed = {false};
        writer.setOnAnimationCompletedListener(new TypeWriter.OnAnimationCompletedListener() {
            @Override
            public void onAnimationCompleted(View typewriter) {
                completed[0] = true;
            }
        });
        writer.setMaxLength(3);
        writer.setCharacterDelay(10);
        writer.animateText("abc");
        Sample.idle(20);
        assertEquals("a", writer.getText().toString());
        Sample.idle(20);
        assertEquals("abc", writer.getText().toString());
        // All three characters are shown yet the listener has not fired; it runs one 10 ms step
        // later.
        assertTrue(!completed[0]);
        Sample.idle(10);
        assertTrue(completed[0]);

        writer.setMaxLength(6);
        // Starting at index 4 shows nothing until the first 10 ms step, which jumps straight to
        // abcd and leaves getCurrentIndex at 5.
        writer.animateText("abcdef", 4);
        assertEquals("", writer.getText().toString());
        Sample.idle(10);
        assertEquals("abcd", writer.getText().toString());
        assertEquals(5, writer.getCurrentIndex());

        // Destroyed: the pending step is dropped.
        writer.destroy();
        // 100 ms would have been enough to type ef, so abcd staying proves the pending step was
        // dropped.
        Sample.idle(100);
        assertEquals("abcd", writer.getText().toString());
    }
}
