/*
 * Checks that a reply to the user's comment shows up in the notices list and can be answered. Two
 * users log in by phone, and the second becomes current. comment posts JSON straight to the API
 * with OkHttp: first the current user's own comment, then the other user's reply, which points to
 * it through comment_id and comment_uid. The notices activity is then built, and the test checks
 * its row texts, the reply dialog and the answer screen.
 */
package com.ralvovia.hy.mine.notices;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralvovia.hy.R;
import com.ralvovia.hy.login.data.UserBean;
import com.ralvovia.hy.mine.MineTestSupport;
import com.ralvovia.hy.newdetail.widget.CommentInputDialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static com.ralvovia.hy.AppStartTest.app;
import static com.ralvovia.hy.AppStartTest.await;
import static com.ralvovia.hy.AppStartTest.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Notices: the replies to the user's comments, and one opened to answer it. */
@RunWith(RobolectricTestRunner.class)
public class MineNoticesActivityTest {

    /** A comment as the article screen posts it; returns its id. */
    private static long comment(UserBean user, String json) {
        // The base URL comes from the hy.api.url system property and is joined directly to the
        // path, so it must end with a slash; access_token is filled from getName.
        Request request = new Request.Builder()
                .url(System.getProperty("hy.api.url") + "v1/content_comment?uid=" + user.getUserId()
                        + "&access_token=" + user.getName())
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // The body must be a JSON object holding comment_id; if the field is missing, the call
            // throws rather than returning a default.
            JsonObject o = new JsonParser().parse(response.body().string()).getAsJsonObject();
            return o.get("comment_id").getAsLong();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aReplyToMyCommentIsListedAndOpensForAnAnswer() {
        MineTestSupport.start();
        UserBean other = MineTestSupport.loginPhone("13400005555");
        // The later login becomes the current user, so the notices screen lists replies to me's
        // comments.
        UserBean me = MineTestSupport.loginPhone("13400006666");
        long mine = comment(me, "{\"cid\":1001,\"content\":\"我的看法\"}");
        // The reply names mine's id and its author, and that is what makes it a notice for me.
        comment(other, "{\"cid\":1001,\"content\":\"同意\",\"comment_id\":" + mine + ",\"comment_uid\":" + me.getUserId() + "}");

        MineNoticesActivity notices = Robolectric.buildActivity(MineNoticesActivity.class).setup().get();
        RecyclerView list = (RecyclerView) notices.findViewById(R.id.mine_notices_recycler_view);
        await("the notice", () -> list.getAdapter().getItemCount() == 1);
        // Measures and lays out the list at 720x1280 so the RecyclerView binds a row that
        // getChildAt can return.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        View row = list.getChildAt(0);
        // The row shows the reply text and, under it, the original comment being answered.
        assertEquals("同意", ((TextView) row.findViewById(R.id.tv_mine_infomations_content)).getText().toString());
        assertEquals("我的看法", ((TextView) row.findViewById(R.id.tv_mine_infomations_comment_content)).getText().toString());

        row.findViewById(R.id.mine_information_item_layout).performClick();
        // Lets the click's posted work run so that the reply dialog exists before it is read.
        idle();
        Dialog reply = ShadowDialog.getLatestDialog();
        // The dialog names the replying user by getSession.
        assertEquals(other.getSession(), ((TextView) reply.findViewById(R.id.tv_reply_dialog_name)).getText().toString());
        reply.findViewById(R.id.tv_reply_dialog_reply).performClick();
        assertEquals(CommentInputDialogActivity.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }
}
