// Stand-in for the pull-to-refresh library, written from the app's calls; not the original library.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A header line above the refreshable view, shown from setRefreshing() (or a pull) to onRefreshComplete(). */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Only two modes, where the library also has PULL_FROM_END, BOTH and MANUAL_REFRESH_ONLY; here
     * any mode but PULL_FROM_START turns the pull gesture off.
     */
    public enum Mode { DISABLED, PULL_FROM_START }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * onPullUpToRefresh is never called in this stub, since it has no pull from the end; a pull or
     * setRefreshing() calls only onPullDownToRefresh.
     */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);
        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final TextView mHeader;
    private final T mRefreshableView;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> mListener;
    private OnRefreshListener2<T> mListener2;
    private boolean mRefreshing, mHeaderHidden, mPulling;
    private float mDownY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mHeader = new TextView(context);
        mHeader.setGravity(Gravity.CENTER);
        mHeader.setPadding(0, dp(12), 0, dp(12));
        mHeader.setVisibility(GONE);
        super.addView(mHeader, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mRefreshableView = createRefreshableView(context, attrs);
        super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    /** Called from the constructor, before the subclass's fields are set. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the refreshable view is scrolled to its top. */
    protected abstract boolean isReadyForPull();

    public final T getRefreshableView() { return mRefreshableView; }
    public void setMode(Mode mode) { mMode = mode; }
    public void setOnRefreshListener(OnRefreshListener<T> listener) { mListener = listener; mListener2 = null; }
    public void setOnRefreshListener(OnRefreshListener2<T> listener) { mListener2 = listener; mListener = null; }

    /** Calls the listener at once, if one is set yet. */
    public void setRefreshing() {
        if (mRefreshing) return;
        mRefreshing = true;
        showHeader("正在刷新…");
        if (mListener != null) mListener.onRefresh(this);
        else if (mListener2 != null) mListener2.onPullDownToRefresh(this);
    }

    public void onRefreshComplete() {
        mRefreshing = false;
        mHeader.setVisibility(GONE);
    }

    /** Hides the header for good (and so the pull gesture): a plain container from then on. */
    public void hideHeaderAndFooter() {
        mHeaderHidden = true;
        mHeader.setVisibility(GONE);
    }

    private void showHeader(String text) {
        mHeader.setText(text);
        if (!mHeaderHidden) mHeader.setVisibility(VISIBLE);
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mRefreshing || mHeaderHidden || mMode != Mode.PULL_FROM_START) return false;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mPulling = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && !mPulling) {
            mPulling = ev.getY() - mDownY > ViewConfiguration.get(getContext()).getScaledTouchSlop() && isReadyForPull();
        }
        return mPulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mPulling) return super.onTouchEvent(ev);
        boolean far = ev.getY() - mDownY > dp(64);
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            showHeader(far ? "松开刷新" : "下拉刷新");
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            mPulling = false;
            mHeader.setVisibility(GONE);
            if (far && ev.getAction() == MotionEvent.ACTION_UP) setRefreshing();
        }
        return true;
    }
}
