/*
 * Exercises the screen that edits the logged-in user's self-selected coins. Rows are seeded on the
 * server through MarketSupport, the screen is built, and the tests act on RecyclerView view
 * holders by adapter position. The checks cover the move-to-top icon, a drag through
 * DragItemCallback.onMove that carries the checked state with the row, deleting the checked row
 * through a confirmation dialog, and saving with the top bar's share button, which finishes the
 * activity. A second test checks that an unsaved order survives a pause and resume.
 */
package com.ralvovia.hy.market;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.TextView;

import com.ralvovia.hy.R;
import com.ralvovia.hy.TestSupport;
import com.ralvovia.hy.market.adapter.EditCurrencyListAdapter;
import com.ralvovia.hy.market.data.bean.CurrencyBean;
import com.ralvovia.hy.market.widget.DragItemCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Editing the self-selected coins: move to top, drag, multi-select delete, kept over a pause, saved to the server. */
@RunWith(RobolectricTestRunner.class)
public class EditSelectedCurrencyActivityTest {

    @Before
    public void setUp() {
        MarketSupport.startAsGuest();
        MarketSupport.login();
    }

    private static String name(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so callers
        // wait for the position first.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return ((TextView) holder.itemView.findViewById(R.id.tv_edit_currency_item_name)).getText().toString();
    }

    @Test
    public void topDragDeleteAndSave() {
        MarketSupport.addSelfSelected(1);
        MarketSupport.addSelfSelected(2);
        MarketSupport.addSelfSelected(3);
        assertEquals(3, MarketSupport.selfSelectedIds().size());
        final EditSelectedCurrencyActivity activity =
                Robolectric.buildActivity(EditSelectedCurrencyActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.rc_edit_currency);
        // The wait also needs the holder at position 2, so all three rows are bound before their
        // names are read.
        TestSupport.await("rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3
                && list.findViewHolderForAdapterPosition(2) != null);
        EditCurrencyListAdapter adapter = (EditCurrencyListAdapter) list.getAdapter();
        // The names are captured in the server's order, called a, b and c below, so later orders
        // can be compared with them.
        List<String> rows = new ArrayList<>(Arrays.asList(name(list, 0), name(list, 1), name(list, 2)));

        // the last row to the top: [c, a, b]
        long now = SystemClock.uptimeMillis();
        // The move to the top is triggered by dispatching a lone ACTION_DOWN at (5, 5) on the last
        // row's top icon.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_edit_currency_item_top)
                .dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // The move shows up only after the list is bound again, so the test waits for the former
        // last row at position 0.
        TestSupport.await("rebound", () -> name(list, 0).equals(rows.get(2)));

        // check the top row, then drag it one down: the check goes with it
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.edit_currency_checkbox).performClick();
        // onMove is called directly instead of a drag gesture. Moving position 0 to 1 turns [c, a,
        // b] into [a, c, b], so the check on c must now sit under key 1.
        new DragItemCallback(adapter).onMove(list, list.findViewHolderForAdapterPosition(0),
                list.findViewHolderForAdapterPosition(1));
        assertEquals(Boolean.TRUE, adapter.getCheckedMap().get(1));

        activity.findViewById(R.id.edit_currency_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the dialog hands the click on through its handler
        // 3 rows minus the 1 checked row gives 2.
        assertEquals(2, adapter.getItemCount());

        // The share button here saves the list, and the activity finishes when the save is done.
        activity.findViewById(R.id.iv_top_bar_share).performClick();
        TestSupport.await("saved", activity::isFinishing);

        // the server keeps [a, b] with the deleted coin gone
        List<CurrencyBean> saved = MarketSupport.selfSelected();
        assertEquals(2, saved.size());
        // The saved order [a, b] matches the first two captured names.
        assertEquals(rows.get(0), saved.get(0).getSymbol());
        assertEquals(rows.get(1), saved.get(1).getSymbol());
    }

    @Test
    public void aPauseKeepsTheUnsavedOrder() {
        MarketSupport.addSelfSelected(1);
        MarketSupport.addSelfSelected(2);
        ActivityController<EditSelectedCurrencyActivity> screen =
                Robolectric.buildActivity(EditSelectedCurrencyActivity.class).setup();
        final RecyclerView list = screen.get().findViewById(R.id.rc_edit_currency);
        TestSupport.await("rows", () -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(1) != null);
        // The second row's name is kept; the top move must bring it to position 0.
        String last = name(list, 1);
        long now = SystemClock.uptimeMillis();
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_edit_currency_item_top)
                .dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        TestSupport.await("moved to the top", () -> name(list, 0).equals(last));

        // A pause and resume may reload the rows, and the moved order must still be shown
        // afterwards.
        screen.pause().resume();
        MarketSupport.selfSelected(); // a round trip after any reload
        TestSupport.await("rows", () -> list.findViewHolderForAdapterPosition(0) != null);
        assertEquals(last, name(list, 0));
        screen.get().findViewById(R.id.iv_top_bar_share).performClick();
        TestSupport.await("saved", screen.get()::isFinishing);
        // Saving after the pause stores the moved coin first on the server.
        assertEquals(last, MarketSupport.selfSelected().get(0).getSymbol());
    }
}
