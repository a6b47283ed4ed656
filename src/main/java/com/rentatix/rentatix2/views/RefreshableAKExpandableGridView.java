/*
 * Adds pull-to-refresh to an expandable grid. A header above the rows follows the finger while the
 * grid sits at its first row, and its arrow turns from 0 to 180 degrees between the minimum and
 * trigger pull distances. At 180 degrees the label switches to release, and lifting the finger
 * calls the listener's onTriggered and animates the header back. computeRowPosition is the single
 * place that sets the header position, arrow, label, scroll lock and refresh state, and touch
 * handling and margins both go through it.
 */
package com.rentatix.rentatix2.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentatix.rentatix.R;

public class RefreshableAKExpandableGridView extends AKExpandableGridView implements
    AbsListView.OnScrollListener {

  /**
   * Finger Y that pull deltas are measured from, and the delta seen on the previous processed
   * move.
   */
  private float lastY;
  private float lastDelta;

  /**
   * Latest scroll state from the list; a fling at row 0 makes computeScrollState return 2.
   */
  private int scrollState;
  private PullRefreshAnimation resetAnimation;

  /**
   * Becomes 200 the first time the grid leaves row 0, after which computeScrollState reports 200
   * instead of 201.
   */
  private int scrollMode;

  /**
   * pullState shows the pull label, and releaseState shows the release label and makes ACTION_UP
   * call onTriggered.
   */
  private final int pullState = 100;
  private final int releaseState = 101;
  private int refreshState;

  /**
   * refreshing makes ACTION_UP skip the trigger and the reset animation; readyToPull lets only the
   * first ACTION_DOWN size the header and reveal its text and arrow.
   */
  private boolean refreshing = false;
  private boolean readyToPull = true;

  /**
   * Pixel distances converted from dp in the constructor: the header travels at most
   * maxPullDistance, and the arrow turns between minPullDistance and triggerDistance. pullOffset
   * is the resting offset taken from setMargins2.
   */
  int maxPullDistance;
  private int minPullDistance;
  private int triggerDistance;
  int pullOffset;

  RelativeLayout pullHeader;
  private TextView headerText;
  private NoAnimationRotateArrow headerArrow;
  private LayoutInflater inflater;

  private ActionListener refreshListener;

  /**
   * Static entry to the private computeRowPosition for other classes in this package.
   */
  static void updateRowPosition(RefreshableAKExpandableGridView view, int offset) {
    view.computeRowPosition(offset);
  }

  public RefreshableAKExpandableGridView(Context context, AttributeSet attrs) {
    super(context, attrs);
    maxPullDistance =
        (int) com.rentatix.rentatix2.loader.DisplayUtils.dpToPx(getResources(), 400);
    minPullDistance =
        (int) com.rentatix.rentatix2.loader.DisplayUtils.dpToPx(getResources(), 45);
    triggerDistance =
        (int) com.rentatix.rentatix2.loader.DisplayUtils.dpToPx(getResources(), 85);

    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    // Inflated without attaching, then installed as the grid header; its text and arrow stay
    // hidden until the first touch.
    pullHeader =
        (RelativeLayout) inflater.inflate(R.layout.rentatix_pull_to_refresh_header, this, false);
    setHeaderView(pullHeader);

    headerText = (TextView) pullHeader.findViewById(R.id.rentatix_pull_to_refresh_text);
    headerArrow = (NoAnimationRotateArrow) pullHeader.findViewById(R.id.rentatix_pull_to_refresh_image);
    headerArrow.setVisibility(View.GONE);
    headerText.setVisibility(View.GONE);
    
    resetPullLabel();
    
  }

  /**
   * Holds the grid down by the resting offset and hides the header while a refresh runs; the
   * layout params must be FrameLayout params.
   */
  public final void beginRefresh() {
    refreshing = true;

    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
    params.topMargin = pullOffset;
    setLayoutParams(params);
    pullHeader.setVisibility(View.GONE);
  }

  /**
   * Clears the flag and shows the header again, zeroing the top margin on the current params
   * object.
   */
  public final void endRefresh() {
    refreshing = false;

    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
    params.topMargin = 0;
    pullHeader.setVisibility(View.VISIBLE);

  }
  
  /**
   * Moves the second margin from the grid to the header's bottom padding and resting offset; e.g.
   * {0, 48, 0, 0} sets pullOffset to 48 and passes {0, 0, 0, 0} to the parent. The array needs
   * four entries.
   */
  @Override
  public final void setMargins2(int[] margins) {
    pullHeader.setPadding(0, 0, 0, margins[1]);
    pullOffset = margins[1];
    computeRowPosition(pullOffset);
    super.setMargins2(new int[] {margins[0], 0, margins[2], margins[3]});
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    // Called for its side effect: the first scroll away from row 0 sets scrollMode.
    computeScrollState();
  }

  /**
   * Returns 201 on the first check away from row 0, 200 on later ones, 2 during a fling at row 0,
   * and 202 otherwise at row 0; only 202 lets a move pull the header.
   */
  private int computeScrollState() {
    int state = -1;
    if (getFirstVisibleRow() != 0 && scrollMode == 200) {
      state = 200;
    } else if (getFirstVisibleRow() != 0) {
      scrollMode = 200;
      state = 201;
    } else {
      if (scrollState == SCROLL_STATE_FLING) {
        state = 2;
      } else if (getFirstVisibleRow() == 0) {
        state = 202;
      }
    }

    return state;
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    super.onScrollStateChanged(view, scrollState);
    this.scrollState = scrollState;
  }

  @Override
  public boolean onTouchEvent(MotionEvent e) {
    int offset = 0;
    switch (e.getAction()) {
      case MotionEvent.ACTION_DOWN:
        lastY = e.getY();
        lastDelta = 0;
        if (readyToPull) {
          pullHeader.getLayoutParams().height =
              (int) com.rentatix.rentatix2.loader.DisplayUtils.dpToPx(getResources(), 400);
          
          computeRowPosition(pullOffset);
          pullHeader.invalidate();
          headerText.setVisibility(View.VISIBLE);
          headerArrow.setVisibility(View.VISIBLE);
          readyToPull = false;
          
        }
        break;

      case MotionEvent.ACTION_MOVE:
        boolean historical = e.getHistorySize() == 0 ? false : true;
        if (computeScrollState() == 202) {
          float delta;
          if (historical) {
            delta = e.getHistoricalY(e.getHistorySize() - 1) - lastY;
          } else {
            delta = e.getY() - lastY;
          }

          // Upward movement at row 0 is ignored and leaves the header where it is.
          if (!(delta < 0 && computeScrollState() == 202)) {
            if (delta < 0) {
              offset = pullOffset;
            } else if (delta < lastDelta) {
              if (pullHeader.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                float lastRealDistance = maxPullDistance;
                offset =
                    (int) (((ViewGroup.MarginLayoutParams) pullHeader.getLayoutParams()).topMargin
                        + lastRealDistance - (lastDelta - delta));
              }
            } else {
              // The header moves 0.3 px per finger pixel beyond the resting offset, capped at
              // maxPullDistance; pullOffset 0 with delta 200 gives 60.
              offset = (int) Math.min(pullOffset + delta * 0.3, maxPullDistance);
            }

            computeRowPosition(offset);
            lastDelta = delta;
          }
        } else {
          // Away from row 0 the start point follows the finger, so a pull measures from where row
          // 0 was reached.
          lastY = historical ? e.getHistoricalY(e.getHistorySize() - 1) : e.getY();
        }
        break;
      case MotionEvent.ACTION_UP:
        if (!refreshing) {
          if (refreshState == releaseState) {
            // A listener must have been set through setRefreshListener before a full-rotation
            // release.
            refreshListener.onTriggered();
          }

          // One reset animation is created lazily and reused; it runs only when the header is
          // taller than the resting offset.
          if (pullHeader.getHeight() > pullOffset) {
            if (resetAnimation == null) {
              resetAnimation = new PullRefreshAnimation(this);
            }

            resetAnimation.reset();
            this.startAnimation(resetAnimation);
          }
        }
        break;
    }
    // Every event still reaches the grid's own handling.
    return super.onTouchEvent(e);
  }

  /**
   * The angle is the offset's fraction of the way from minPullDistance to triggerDistance times
   * 180, clamped to 0..180; e.g. 45 and 85 with offset 65 give 90. 180 arms release and any lower
   * angle restores pull. The top margin becomes offset minus maxPullDistance.
   */
  private void computeRowPosition(int offset) {
    int angle =
        Math.max(0,
            Math.min(180, (int) (((float) (offset - minPullDistance) / (triggerDistance - minPullDistance)) * 180.0f)));

    if (angle != headerArrow.getArrowRotation()) {
      headerArrow.setArrowRotation(angle);

      // Scrolling locks only when the angle changes to a positive value, and unlocks whenever the
      // angle is 0.
      if (angle > 0) {
        scrollDisabled = true;
      }
    }

    if (angle == 0) {
      scrollDisabled = false;
    }

    if (angle == 180 && refreshState != releaseState) {
      refreshState = releaseState;
      headerText.setText(R.string.rentatix_pull_to_refresh_release_label);
    }

    if (angle < 180 && refreshState != pullState) {
      resetPullLabel();
    }
    ((ViewGroup.MarginLayoutParams) pullHeader.getLayoutParams()).setMargins(0, -maxPullDistance + offset, 0, 0);
    pullHeader.requestLayout();
  }

  /**
   * Used by the constructor and whenever the angle drops below 180.
   */
  final void resetPullLabel() {
    refreshState = pullState;
    headerText.setText(R.string.rentatix_pull_to_refresh_pull_label);
  }

  public final void setRefreshListener(ActionListener listener) {
    refreshListener = listener;
  }

  /**
   * Cancels and drops any reset animation, so the next release builds a fresh one.
   */
  @Override
  public final void reloadGrid() {
    super.reloadGrid();
    if (resetAnimation != null) {
      resetAnimation.cancel();
    }
    resetAnimation = null;
  }
}
