/*
 * Runs a small state machine from touch events: IDLE to PULL_DOWN, back and forth to
 * RELEASE_REFRESH, then REFRESHING and back to IDLE. onInterceptTouchEvent takes a gesture once it
 * is a downward pull with the content at its top, onTouchEvent moves the header through its top
 * padding and tells the holder of each state change, and the release either starts a refresh or
 * hides the header. setRefreshViewHolder must be called first; until then touches go to
 * LinearLayout. While a refresh runs, touches pass straight through, so the content can still
 * scroll.
 */
package com.ralvovia.hy.home.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Pull-to-refresh around one scrolling child: the header of a {@link RefreshViewHolder} sits
 * hidden above the child, follows a downward drag made while the child is at its top, and a
 * release past its height starts a refresh that lasts until {@link #endRefreshing()}.
 */
public class BGARefreshLayout extends LinearLayout {

    /** Told when a refresh starts; loading more is left to the list's adapter. */
    public interface RefreshDelegate {
        void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout layout);

        boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout layout);
    }

    /**
     * Only REFRESHING outlasts the gesture that led to it; the other states end on release.
     */
    private static final int IDLE = 0;
    private static final int PULL_DOWN = 1;
    private static final int RELEASE_REFRESH = 2;
    private static final int REFRESHING = 3;

    private RefreshDelegate delegate;
    private RefreshViewHolder viewHolder;
    private View headerView;
    /**
     * Natural header height, measured once when the holder is set; a top padding of minus this
     * value hides the header.
     */
    private int headerHeight;
    private int state = IDLE;
    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * True from the moment a pull is intercepted until the finger lifts or the gesture is
     * cancelled.
     */
    private boolean dragging;
    private boolean pullDownRefreshEnable = true;

    public BGARefreshLayout(Context context) {
        this(context, null);
    }

    public BGARefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDelegate(RefreshDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Replaces any earlier header, measures the new one with no size limit for its natural height,
     * puts it first so it sits above the content, and hides it.
     */
    public void setRefreshViewHolder(RefreshViewHolder holder) {
        if (headerView != null) {
            removeView(headerView);
        }
        viewHolder = holder;
        headerView = holder.getRefreshHeaderView();
        headerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        headerHeight = headerView.getMeasuredHeight();
        addView(headerView, 0);
        // A 120 px header with padding -120 shows nothing, with padding 0 shows all of itself.
        setHeaderTop(-headerHeight);
    }

    /** Shows the header refreshing and tells the delegate; does nothing while a refresh runs. */
    public void beginRefreshing() {
        // Needs a holder; before setRefreshViewHolder this call does nothing.
        if (state == REFRESHING || viewHolder == null) {
            return;
        }
        changeToRefreshing();
    }

    /** Hides the header; does nothing when no refresh runs. */
    public void endRefreshing() {
        if (state != REFRESHING) {
            return;
        }
        // Returns to IDLE and closes the header in one step, with no animation.
        state = IDLE;
        viewHolder.onEndRefreshing();
        setHeaderTop(-headerHeight);
    }

    /** Whether a downward drag may open the header (a web page at its top, say). */
    public void setPullDownRefreshEnable(boolean enable) {
        // Checked only when a pull is about to be taken, so changing it mid-gesture does not stop
        // a pull under way.
        this.pullDownRefreshEnable = enable;
    }

    private void changeToRefreshing() {
        state = REFRESHING;
        // The header opens fully whatever the pull height, and the delegate is called last, once
        // the header shows the refreshing look.
        viewHolder.changeToRefreshing();
        setHeaderTop(0);
        if (delegate != null) {
            delegate.onBGARefreshLayoutBeginRefreshing(this);
        }
    }

    private void setHeaderTop(int top) {
        // Padding changes the header's laid-out height, so the content below moves down with the
        // pull.
        headerView.setPadding(0, top, 0, 0);
    }

    /**
     * The content is the first child that is not the header, whether it came from XML or was added
     * later.
     */
    private View contentView() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != headerView) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private boolean contentAtTop() {
        View content = contentView();
        // No content view counts as at the top; otherwise the content is at the top when it cannot
        // scroll further up.
        return content == null || !content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // No taking over while a refresh runs or before a header exists, so the child keeps the
        // gesture.
        if (headerView == null || state == REFRESHING) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                float dx = ev.getX() - downX;
                // Takes the gesture only for a pull that goes down farther than the slop, more
                // down than sideways, with the content at its top: with slop 16, dy 20 and dx 5 is
                // taken, dy 20 and dx 30 is not.
                if (pullDownRefreshEnable && dy > touchSlop && dy > Math.abs(dx) && contentAtTop()) {
                    dragging = true;
                    // Moves the origin to the current point so the header starts closed instead of
                    // jumping by the slop distance.
                    downY = ev.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (headerView == null || state == REFRESHING) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true claims a gesture no child took; dragging stays false, so its
                // moves change nothing here.
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    return super.onTouchEvent(ev);
                }
                // The header follows half the finger distance, offset to start hidden: with a 120
                // px header, a 300 px pull gives 150 - 120 = 30, past the threshold, while a 100
                // px pull gives -70, still pulling.
                int top = (int) ((ev.getY() - downY) / 2) - headerHeight;
                // Clamped so moving back above the start point never pushes the header beyond
                // fully closed.
                setHeaderTop(Math.max(top, -headerHeight));
                int newState = top >= 0 ? RELEASE_REFRESH : PULL_DOWN;
                // The holder hears only changes of state, not every move.
                if (newState != state) {
                    state = newState;
                    if (state == RELEASE_REFRESH) {
                        viewHolder.changeToReleaseRefresh();
                    } else {
                        viewHolder.changeToPullDown();
                    }
                }
                return true;
            // A cancel is handled like a release, so a pull past the threshold that the parent
            // cancels still starts a refresh.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return super.onTouchEvent(ev);
                }
                dragging = false;
                if (state == RELEASE_REFRESH) {
                    changeToRefreshing();
                } else {
                    // A release short of the threshold closes the header at once.
                    state = IDLE;
                    viewHolder.changeToIdle();
                    setHeaderTop(-headerHeight);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
