/*
 * Drives the feedback screen under Robolectric after MineTestSupport.start() prepares the app.
 * Text made only of spaces must raise the empty-feedback toast and keep the screen open. Real text
 * must then close the screen and, later, show the thanks toast.
 */
package com.ralvovia.hy.mine.settings.feedback;

import com.ralvovia.hy.R;
import com.ralvovia.hy.mine.MineTestSupport;
import com.ralvovia.hy.mine.widget.LinesEditView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.ralvovia.hy.AppStartTest.await;
import static com.ralvovia.hy.AppStartTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Feedback: blank text is refused; any other text is sent and the screen closes. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    @Test
    public void blankIsRefusedAndTextIsSent() {
        MineTestSupport.start();
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        LinesEditView edit = (LinesEditView) feedback.findViewById(R.id.ev_feed_back_item);
        // Only spaces: the screen must treat this as blank, not just the zero-length case.
        edit.setContentText("   ");
        click(feedback, R.id.bt_feed_back_mark);
        assertEquals(feedback.getString(R.string.mine_feedback_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());

        edit.setContentText("希望增加夜间模式");
        click(feedback, R.id.bt_feed_back_mark);
        assertTrue(feedback.isFinishing());
        // The thanks toast is polled rather than asserted at once, since it may appear only after
        // isFinishing has already turned true.
        await("the thanks", () -> feedback.getString(R.string.mine_feedback_toast)
                .equals(ShadowToast.getTextOfLatestToast()));
    }
}
