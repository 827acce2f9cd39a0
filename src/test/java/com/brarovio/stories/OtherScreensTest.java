/*
 * Robolectric checks of two screens against a fresh sample database. AboutWriterActivity must,
 * after 30 s of looper time, show exactly the bundled about_writer.txt text. FeedbackActivity must
 * reject an empty box with a shake and write nothing. With text entered, it must store one entry
 * under feedbacks, show a thank-you toast and finish.
 */
package com.brarovio.stories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    @Before
    public void setUp() throws Exception {
        Sample.use();
    }

    @Test
    public void aboutWriterIsTypedOut() throws Exception {
        AboutWriterActivity about = Robolectric.buildActivity(AboutWriterActivity.class).setup().get();
        // 30000 ms of looper time gives the typing effect time to finish; a longer asset text may
        // need more.
        Sample.idle(30000);
        assertEquals(new String(Files.readAllBytes(new File("src/main/assets/about_writer.txt").toPath())),
                about.<TextView>findViewById(R.id.aboutWriterTextView).getText().toString());
    }

    @Test
    public void feedbackIsSent() throws Exception {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        EditText box = feedback.findViewById(R.id.feedbackEditText);
        View send = feedback.findViewById(R.id.sendButton);

        // Empty: a shake, nothing sent.
        box.clearAnimation();
        send.performClick();
        // Because clearAnimation ran before the click, a non-null animation now shows the click
        // started the shake.
        assertNotNull(box.getAnimation());
        assertFalse(Sample.db().has("feedbacks"));
        // Empty input leaves the screen open.
        assertFalse(feedback.isFinishing());

        box.setText("More stories please");
        send.performClick();
        JsonObject feedbacks = Sample.db().getAsJsonObject("feedbacks");
        // The entry's key is generated on write, so it is read by iterating the single child
        // rather than by name.
        assertEquals(1, feedbacks.size());
        assertEquals("More stories please",
                feedbacks.entrySet().iterator().next().getValue().getAsJsonObject().get("message").getAsString());
        assertEquals("Thanks for the feedback", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
    }
}
