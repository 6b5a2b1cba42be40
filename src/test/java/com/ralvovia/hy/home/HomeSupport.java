/*
 * Static helpers that let tests reach the news tab and its category pages inside MainActivity and
 * drive their views by hand. Pages are found by polling the tab's child fragment manager, then
 * settle() advances the main looper so pending list updates land before a check. RecyclerView rows
 * are produced by an explicit measure and layout at a fixed 1080 by 1920 size, since views are not
 * laid out on their own here. Touch helpers build MotionEvents by hand and dispatch them to the
 * view, standing for taps and pull-to-refresh drags.
 */
package com.ralvovia.hy.home;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.ralvovia.hy.AppStartTest;
import com.ralvovia.hy.home.category.CategoryRepository;
import com.ralvovia.hy.home.category.data.CategoryBean;
import com.ralvovia.hy.home.news.NewsFragment;
import com.ralvovia.hy.main.MainActivity;

import java.util.List;

/** Finds the news tab's pages and works its views as a user would. */
public final class HomeSupport {
    /**
     * Only static helpers; no instances.
     */
    private HomeSupport() {
    }

    /**
     * Returns the first NewsFragment among the activity's fragments and fails the test with an
     * AssertionError when there is none.
     */
    public static NewsFragment newsTab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewsFragment) {
                return (NewsFragment) f;
            }
        }
        throw new AssertionError("no news tab");
    }

    /** Selects the tab of the category with this id and returns its page. */
    public static <T extends Fragment> T openPage(NewsFragment tab, String categoryId) {
        // A linear search through the repository's current categories; the id must be in the list,
        // otherwise the index runs past the end and get throws IndexOutOfBoundsException.
        List<CategoryBean> categories = CategoryRepository.getInstance().getCategories();
        int index = 0;
        while (!categoryId.equals(categories.get(index).getId())) {
            index++;
        }
        tab.selectPage(index);
        return page(tab, categoryId);
    }

    /** The page of the category with this id, once the pager has created it. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T page(NewsFragment tab, String categoryId) {
        // A one-element array lets the lambda hand the found fragment out, because captured locals
        // must be effectively final.
        final Fragment[] found = new Fragment[1];
        AppStartTest.await("the page of category " + categoryId, () -> {
            for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                // A fragment counts only once it has a view and arguments; its int "id" argument
                // is compared as text, so the id "207" matches an argument of 207.
                if (f != null && f.getView() != null && f.getArguments() != null
                        && String.valueOf(f.getArguments().getInt("id")).equals(categoryId)) {
                    found[0] = f;
                    return true;
                }
            }
            return false;
        });
        // Waits for the page's first requests to answer before the caller inspects its lists.
        settle();
        // Unchecked cast: if the caller's T is not the page's class, the ClassCastException
        // appears at the caller's assignment.
        return (T) found[0];
    }

    /** Waits until the list shows more than the given number of rows. */
    public static void awaitRows(RecyclerView list, int moreThan) {
        // moreThan is exclusive, so awaitRows(list, 0) waits for at least one row.
        AppStartTest.await("rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > moreThan);
    }

    /** The row view at this adapter position, after scrolling to it. */
    public static View row(RecyclerView list, int position) {
        // scrollToPosition only records the target; the measure and layout that follow make the
        // list bind rows there, so a holder exists for the position.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("no row at " + position);
        }
        return holder.itemView;
    }

    /** A private field of the screen (its list of items, say), for the checks. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) {
        try {
            // getDeclaredField looks only at the owner's own class, so a field declared in a
            // superclass fails with an AssertionError wrapping the reflection error; the value
            // returned is the field's object itself, so a list read here grows as the screen adds
            // to it.
            java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The text of the list's last row (the load-more footer, say), after scrolling to it. */
    public static String lastRowText(RecyclerView list) {
        // Scrolls to the last adapter position and returns the first visible TextView met in the
        // views() order, or null when none is visible.
        View last = row(list, list.getAdapter().getItemCount() - 1);
        for (View v : AppStartTest.views(last)) {
            if (v instanceof android.widget.TextView && v.getVisibility() == View.VISIBLE) {
                return ((android.widget.TextView) v).getText().toString();
            }
        }
        return null;
    }

    /**
     * Lets the answers of requests already sent arrive (a page asks twice when it is first shown: once as the
     * selected page, once as the first visible one), so that no list update is pending.
     */
    public static void settle() {
        // Eight rounds of a 50 ms real sleep, which lets answers from other threads arrive, each
        // followed by 100 ms of main-looper time, which runs what they posted: about 400 ms of
        // wall time and 800 ms of looper time in all.
        for (int i = 0; i < 8; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Restores the interrupt flag instead of swallowing it.
                Thread.currentThread().interrupt();
            }
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
    }

    /** A pressed button's click, at once (the list's listeners act only on a pressed button). */
    public static void press(android.widget.CompoundButton button) {
        // The pressed state is set only around the click, so the button is unpressed again
        // afterwards.
        button.setPressed(true);
        button.performClick();
        button.setPressed(false);
    }

    /** A finger's tap on the view (press and release), then the main looper runs what that posts. */
    public static void tap(View view) {
        // Press and release at the view's centre share one down time, with the release 20 ms
        // later; a view not yet laid out has zero size and is touched at (0, 0).
        long t = android.os.SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
        // the click, then the release of the pressed state, which the view posts a little later
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
    }

    /** A downward drag from the top of the view, as a pull to refresh. */
    public static void pullDown(android.view.ViewGroup view) {
        // the pull starts with the list at its top
        for (int i = 0; i < view.getChildCount(); i++) {
            // Brings every RecyclerView child that has rows to position 0 first, so the drag is
            // read as a pull at the top rather than a scroll.
            if (view.getChildAt(i) instanceof RecyclerView) {
                RecyclerView list = (RecyclerView) view.getChildAt(i);
                if (list.getAdapter() != null && list.getAdapter().getItemCount() > 0) {
                    row(list, 0);
                }
            }
        }
        // Press at (100, 10), then 15 moves at y = 30, 90, …, 870 in steps of 60 with event times
        // offset by y ms, then release at y = 900, 1000 ms after the press.
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 30; y <= 900; y += 60) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, 900, 0));
    }

    /** Whether a refresh layout shows its header refreshing (the header's spinner runs only then). */
    public static boolean refreshing(android.view.ViewGroup layout) {
        // Relies on the layout's first child being a ViewGroup whose own first child is the
        // spinner; any other structure throws ClassCastException.
        return ((android.view.ViewGroup) layout.getChildAt(0)).getChildAt(0).getVisibility() == View.VISIBLE;
    }
}
