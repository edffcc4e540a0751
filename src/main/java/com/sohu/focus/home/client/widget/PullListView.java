/*
 * Drives a pull-down header and a load-more footer from one small state machine. onTouchEvent
 * turns finger travel into header top padding and moves the state through DONE, PULL and RELEASE.
 * Releasing in RELEASE calls startRefresh, which pins the header open in REFRESHING and calls the
 * refresh listener. onScrollStateChanged starts a load more when the list settles with the footer
 * as its last row. Both loads stay open until the caller reports back through onLoadSuccess or
 * onLoadFailed, which reset the header and the loadingMore flag.
 */
package com.sohu.focus.home.client.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.sohu.focus.home.client.R;

/**
 * ListView with pull to refresh and load more. Its own header (view_pull_list_view_header) is the
 * first row, so item positions of the caller's rows start at 1; the load-more footer
 * (view_pull_list_view_footer) is the last row. The boolean of onLoadSuccess/onLoadFailed tells
 * whether the finished load was a refresh (first page) or a load more.
 */
public class PullListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Header states. Only REFRESHING keeps the header fully open. While in it, touches no longer
	 * move the header and load more is refused.
	 */
	private static final int STATE_DONE = 0;
	private static final int STATE_PULL = 1;
	private static final int STATE_RELEASE = 2;
	private static final int STATE_REFRESHING = 3;

	// 手指移动距离与头部移动距离之比
	private static final int RATIO = 2;

	private View headerView;
	private ImageView headerArrow;
	private View headerProgress;
	/**
	 * Measured once at construction. A top padding of minus this value hides the header, and 0
	 * shows it whole.
	 */
	private int headerHeight;

	private View footerView;
	private View footerArrow;
	private View footerProgress;

	private int state = STATE_DONE;
	/**
	 * True from onLoadMore until finishLoad, which blocks a second load more in the meantime.
	 */
	private boolean loadingMore;
	/**
	 * The drag is measured from where the finger was when row 0 first became visible, not from
	 * ACTION_DOWN, if the list was scrolled down when the touch began.
	 */
	private boolean recording;
	private int startY;
	/**
	 * First visible row seen at the previous onScroll, used to tell scroll direction. It starts at
	 * 0.
	 */
	private int lastFirstVisible;

	private OnRefreshListener refreshListener;
	private LoadMoreListener moreListener;
	private OnUpOrDownListener upOrDownListener;
	private OnPullListScrollListener pullListScrollListener;

	public PullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		headerView = LayoutInflater.from(context).inflate(R.layout.view_pull_list_view_header, null);
		headerArrow = (ImageView) headerView.findViewById(R.id.view_list_view_header_arrow);
		headerProgress = headerView.findViewById(R.id.view_list_view_header_progress);
		// The header is not laid out yet, so it is measured unconstrained to learn its height
		// before it is hidden.
		headerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headerHeight = headerView.getMeasuredHeight();
		headerView.setPadding(0, -headerHeight, 0, 0);
		// Added as a non-selectable header, which makes it row 0.
		addHeaderView(headerView, null, false);

		// Inflated against this list without attaching it, so its layout params come from the
		// list.
		footerView = LayoutInflater.from(context).inflate(R.layout.view_pull_list_view_footer, this, false);
		footerArrow = footerView.findViewById(R.id.view_list_view_footer_arrow);
		footerProgress = footerView.findViewById(R.id.view_list_view_footer_progress);
		footerArrow.setVisibility(View.GONE);
		footerProgress.setVisibility(View.GONE);
		addFooterView(footerView, null, false);

		updateHeader();
		// Set on super directly. A caller's setOnScrollListener would replace this listener and
		// stop load more, so callers observe scrolling through OnPullListScrollListener instead.
		super.setOnScrollListener(this);
	}

	public void setRefreshListener(OnRefreshListener listener) {
		this.refreshListener = listener;
	}

	public void setMoreListener(LoadMoreListener listener) {
		this.moreListener = listener;
	}

	public void setUpOrDownListener(OnUpOrDownListener listener) {
		this.upOrDownListener = listener;
	}

	public void setOnPullListScrollListener(OnPullListScrollListener listener) {
		this.pullListScrollListener = listener;
	}

	/**
	 * Shows the header refreshing and asks the refresh listener for the first page.
	 */
	public void startRefresh() {
		// Jumps to row 0 so the header, opened by updateHeader, is on screen.
		setSelection(0);
		state = STATE_REFRESHING;
		updateHeader();
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	public void onLoadSuccess(boolean refresh) {
		finishLoad(refresh);
	}

	public void onLoadFailed(boolean refresh) {
		finishLoad(refresh);
	}

	/**
	 * Only a finished refresh closes the header. The footer spinner and loadingMore are cleared
	 * for either kind of load. A caller must therefore report every onRefresh and onLoadMore, or
	 * the header stays open or no further load more fires.
	 */
	private void finishLoad(boolean refresh) {
		if (refresh) {
			state = STATE_DONE;
			updateHeader();
		}
		loadingMore = false;
		footerProgress.setVisibility(View.GONE);
	}

	private void updateHeader() {
		switch (state) {
		case STATE_PULL:
			headerArrow.setVisibility(View.VISIBLE);
			headerArrow.setImageResource(R.drawable.view_pull_refresh_arrow_down);
			headerProgress.setVisibility(View.GONE);
			break;
		case STATE_RELEASE:
			headerArrow.setVisibility(View.VISIBLE);
			headerArrow.setImageResource(R.drawable.view_pull_refresh_arrow_up);
			headerProgress.setVisibility(View.GONE);
			break;
		case STATE_REFRESHING:
			headerView.setPadding(0, 0, 0, 0);
			headerArrow.setVisibility(View.GONE);
			headerProgress.setVisibility(View.VISIBLE);
			break;
		default:
			headerView.setPadding(0, -headerHeight, 0, 0);
			headerArrow.setVisibility(View.VISIBLE);
			headerArrow.setImageResource(R.drawable.view_pull_refresh_arrow_down);
			headerProgress.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Without a refresh listener, pulling is off entirely. super.onTouchEvent still runs at
		// the end, so the list scrolls either way.
		if (refreshListener != null && state != STATE_REFRESHING) {
			int y = (int) ev.getY();
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (getFirstVisiblePosition() == 0) {
					recording = true;
					startY = y;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (!recording && getFirstVisiblePosition() == 0) {
					recording = true;
					startY = y;
				}
				if (recording) {
					// Example with headerHeight 120: a 300 px drag gives offset 150, top padding
					// 30 and RELEASE. A 200 px drag gives offset 100, padding -20 and PULL.
					int offset = (y - startY) / RATIO;
					if (offset > 0) {
						headerView.setPadding(0, offset - headerHeight, 0, 0);
						int newState = offset >= headerHeight ? STATE_RELEASE : STATE_PULL;
						// updateHeader runs only on a change of state, since it reloads the arrow
						// image.
						if (newState != state) {
							state = newState;
							updateHeader();
						}
					} else if (state != STATE_DONE) {
						// Dragging back to or above the start point returns to DONE, which hides
						// the header again.
						state = STATE_DONE;
						updateHeader();
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				recording = false;
				// Released below the threshold, the header snaps closed instead of refreshing.
				if (state == STATE_RELEASE) {
					startRefresh();
				} else if (state == STATE_PULL) {
					state = STATE_DONE;
					updateHeader();
				}
				break;
			default:
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * getCount includes the header and footer. An empty adapter therefore gives 2 rows, fails the
	 * last check and never loads more. The last visible row must be the footer.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滚动到底部时加载更多
		if (scrollState == SCROLL_STATE_IDLE && moreListener != null && !loadingMore
				&& state != STATE_REFRESHING && getLastVisiblePosition() == getCount() - 1
				&& getCount() > getHeaderViewsCount() + getFooterViewsCount()) {
			loadingMore = true;
			footerProgress.setVisibility(View.VISIBLE);
			moreListener.onLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// isUp is true when the first visible row index grows, that is, the content moved up. It
		// fires only when that index changes, not for every pixel scrolled.
		if (upOrDownListener != null && firstVisibleItem != lastFirstVisible) {
			upOrDownListener.onUpOrDown(firstVisibleItem > lastFirstVisible);
		}
		lastFirstVisible = firstVisibleItem;
		if (pullListScrollListener != null) {
			pullListScrollListener.onScroll(firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface LoadMoreListener {
		void onLoadMore();
	}

	public interface OnUpOrDownListener {
		void onUpOrDown(boolean isUp);
	}

	public interface OnPullListScrollListener {
		void onScroll(int firstVisible, int visibleCount, int totalCount);
	}
}
