/*
 * A sliding panel that hosts a horizontal bet list, a balance button and a show/hide button, and
 * moves between an expanded and a collapsed position. In the default mode it slides sideways:
 * drags from its own touch listener and from the list's pulling callback go through the bounded
 * setTranslationX, and releases snap open or shut through setExpandedAnimated, depending on
 * isMostlyShown. After setUpHrToggleButton it slides vertically instead and hides the balance
 * button. The animation-end listener commits `expanded`, freezes list layout while collapsed,
 * updates the toggle label and notifies the ToggleListener. A one-shot global layout listener
 * parks the panel off screen by its own width.
 */
package com.weltadex.android.screen.stream.bet.sport.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltalix.jalrarex.R;


import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Slidable panel that hosts a horizontally scrolling list of bets.
 */
public class StreamBetList extends ConstraintLayout {

  /**
   * Read from styleable index 0, with a default of 100 px. It is used three ways: as the gap
   * between items, as the extra per-item distance when scrolling, and as part of the collapsed
   * offset.
   */
  final int itemWidth;
  /**
   * Subtracted, with itemWidth, from the width in updateMaxTranslation, so a collapsed horizontal
   * panel keeps toggleOffset + itemWidth pixels on screen.
   */
  final int toggleOffset;
  /**
   * The upper bound that setTranslationX accepts. It stays 0 until updateMaxTranslation runs, and
   * until then only a translation of exactly 0 gets through.
   */
  float maxTranslation;
  /**
   * Committed at animation end by createToggleListener, and set directly by show() and hide().
   * While an animation runs it still holds the old state.
   */
  boolean expanded;
  LinearLayoutManager layoutManager;
  public StreamBetRecyclerView recyclerView;
  public Button balanceButton, showHideButton;
  BetListAdapter adapter;
  String currencySymbol;
  private ToggleListener toggleListener;

  /**
   * False means horizontal sliding with the inflated toggle button. True means vertical sliding
   * with an external button, set by setUpHrToggleButton.
   */
  private boolean useHrToggle = false;
  /**
   * Starts at 0, so a first setBalance(0) returns early and leaves the balance button untouched.
   */
  protected float balance = 0.0f;

  public StreamBetList(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public StreamBetList(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // The layout must be inflated before the init methods below look up their views by id.
    inflate(context, R.layout.content_stream_bet_view, this);

    TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs,
            R.styleable.StreamBetList, 0, 0);
    try {
      // The TypedArray is recycled in the finally block even if the read throws.
      itemWidth = attributes.getDimensionPixelSize(0, 100);
    } finally {
      attributes.recycle();
    }

    toggleOffset = getResources()
            .getDimensionPixelSize(R.dimen.stream_bet_list_toggle_offset);
    // Registered in the constructor so that it runs on the first layout pass, which parks the
    // panel off screen.
    addLayoutListener();
    initShowHideButton();
    initBalanceButton();
    initRecyclerView();

    setOnTouchListener(touchListener);
  }

  /**
   * Returns false when no item is fully visible (NO_POSITION) or when the target is already the
   * first fully visible item.
   */
  public boolean needsScroll(int position) {
    int firstVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition();
    return firstVisibleItem != RecyclerView.NO_POSITION && firstVisibleItem != position;
  }

  /**
   * Runs the listener exactly once on both branches: immediately, or when the scroll state next
   * turns idle. canScroll looks up item 0 when the list sits at its start, and otherwise the
   * target item. The scroll only happens when that view is attached, because smoothScrollToItem
   * measures distance from it.
   */
  public void scrollToItemThen(final int position, final ScrollSettledListener listener) {
    int firstVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition();
    boolean canScroll = layoutManager.findViewByPosition(
            firstVisibleItem == 0 ? 0 : position) != null;
    if (needsScroll(position) && canScroll) {
      addScrollSettledListener(listener);
      smoothScrollToItem(position);
    } else {
      listener.onSettled();
    }
  }

  /**
   * Distance is the looked-up view's width plus the itemWidth gap, times the number of positions
   * to move. For example, a 300 px view, a 16 px gap, first visible 1 and target 4 give 316 × 3 =
   * 948 px to the right. A target before the first visible item gives a negative distance, which
   * scrolls left. The formula assumes every item is as wide as the measured view.
   */
  private void smoothScrollToItem(int position) {
    int firstVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition();
    View view = layoutManager.findViewByPosition(
            firstVisibleItem == 0 ? 0 : position);

    if (view != null) {
      if (firstVisibleItem != position) {
        int combinedWidth = (view.getWidth() + itemWidth) * (position - firstVisibleItem);
        recyclerView.smoothScrollBy(combinedWidth, 0);
      }
    }
  }

  /**
   * The scroll listener removes itself on the first idle state, so each call fires its callback
   * only once.
   */
  private void addScrollSettledListener(final ScrollSettledListener listener) {
    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        boolean settled = newState == RecyclerView.SCROLL_STATE_IDLE;
        if (settled) {
          listener.onSettled();
          recyclerView.removeOnScrollListener(this);
        }
      }
    });
  }

  public interface ScrollSettledListener {
    void onSettled();
  }

  public void initShowHideButton() {
    showHideButton = findViewById(R.id.button_show_hide);
    showHideButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        setExpandedAnimated(!expanded);
      }
    });
  }

  private void initBalanceButton() {
    balanceButton = findViewById(R.id.button_balance);
  }

  private void initRecyclerView() {
    recyclerView = findViewById(R.id.stream_recycler_view);
    layoutManager = new LinearLayoutManager(recyclerView.getContext());
    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

    recyclerView.setLayoutManager(layoutManager);

    // itemWidth doubles as the spacing that the decoration applies.
    recyclerView.addItemDecoration(new ItemSpacingDecoration(this, itemWidth));
    // A row scrolled in is measured at the list's height, which the rows laid out before set; it
    // is measured again once in, so the list wraps it and a taller row is drawn whole.
    recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
      @Override
      public void onChildViewAttachedToWindow(@NonNull View view) {
        view.post(view::requestLayout);
      }

      @Override
      public void onChildViewDetachedFromWindow(@NonNull View view) {
      }
    });

    // These callbacks let a drag that starts on the list move the whole panel and settle it on
    // release.
    recyclerView.setOnPullingListener(pullingListener);
    recyclerView.setOnGestureListener(gestureListener);
    recyclerView.setEnabled(true);

    new snapping.GravitySnapHelper(Gravity.START).attachToRecyclerView(recyclerView);
  }

  /**
   * Pull offsets go through the overridden setTranslationX, so a value outside 0..maxTranslation
   * is dropped rather than clamped.
   */
  final StreamBetRecyclerView.OnPullingListener pullingListener =
          new StreamBetRecyclerView.OnPullingListener() {
            @Override
            public void onPull(int pullOffset) {
              setTranslationX(pullOffset);
            }
          };

  /**
   * On release the panel snaps open if less than half its width is translated away, and shut
   * otherwise.
   */
  final StreamBetRecyclerView.OnGestureListener gestureListener =
          new StreamBetRecyclerView.OnGestureListener() {
            @Override
            public void onGestureEnd() {
              setExpandedAnimated(isMostlyShown());
            }
          };

  private static void noopPulling(int pullOffset) {
  }

  private static void noopGesture() {
  }

  /**
   * Replaces the recycler view's gesture and pulling callbacks with ones that do nothing.
   */
  public void clearRecyclerListeners() {
    // The no-op lambdas replace the callbacks, so the list's pulls and gestures stop moving the
    // panel.
    recyclerView.setOnGestureListener(() -> noopGesture());
    recyclerView.setOnPullingListener(pullOffset -> noopPulling(pullOffset));
  }

  public void setAdapter(BetListAdapter adapter) {
    this.adapter = adapter;
    recyclerView.setAdapter(adapter);
  }

  /**
   * An unchanged value returns early. Text is built with Locale.UK and two decimals after the
   * currency symbol: symbol "€" and 12.5 give "€12.50". setCurrencySymbol must run first for the
   * symbol to appear.
   */
  public void setBalance(float balance) {

    if (this.balance == balance) {
      return;
    }

    this.balance = balance;
    String balanceText = String.format(Locale.UK, "%s%.2f", currencySymbol, balance);

    if (!useHrToggle) {
      balanceButton.setVisibility(VISIBLE);
      balanceButton.setText(balanceText);
    } else {
      balanceButton.setVisibility(GONE);
    }
  }

  /**
   * In horizontal mode the panel counts as hidden only when x equals the full width, as after the
   * layout listener. A panel collapsed to maxTranslation is not hidden. In vertical mode this is
   * simply !expanded.
   */
  public boolean isHidden() {

    if (!useHrToggle) {
      return getX() == getWidth();
    } else {
      return !expanded;
    }
  }

  public void expandIfCollapsed() {
    if (expanded) {
      return;
    }

    setExpandedAnimated(true);
  }

  /**
   * Horizontal mode enables list scrolling as soon as the animation starts, not at its end.
   * Vertical mode collapses to translationY = measured height + height, which moves the panel well
   * below its own extent.
   */
  void setExpandedAnimated(boolean expand) {

    if (!useHrToggle) {
      ObjectAnimator animator = createSlideAnimator(expand);
      animator.addListener(createToggleListener(expand));
      animator.start();
      setScrollEnabled(expand);
    } else {

      if (expand) {
        animateVertically(0, true);
      } else {
        animateVertically(getMeasuredHeight() + getHeight(), false);
      }
    }
  }

  void animateVertically(int vert, boolean expand) {
    animate().translationY(vert)
            .setDuration(300)
            .setListener(createToggleListener(expand))
            .start();
  }

  /**
   * Committing `expanded` only at animation end means rapid taps during an animation toggle from
   * the old state. suppressLayout(true) stops the list from laying out while the panel is
   * collapsed.
   */
  AnimatorListenerAdapter createToggleListener(final boolean expand) {
    return new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        expanded = expand;
        recyclerView.suppressLayout(!expanded);
        updateToggleText(expanded);

        if (toggleListener != null) {
          toggleListener.onToggle(expanded);
        }
      }
    };
  }

  /**
   * Animating "x" goes through View.setX, which sets translationX to x minus left, so the bounds
   * check in setTranslationX applies to every frame. Collapsing recomputes maxTranslation first,
   * so the target reflects the current width.
   */
  ObjectAnimator createSlideAnimator(boolean expand) {

    if (expand) {
      return ObjectAnimator.ofFloat(this, "x", 0);
    } else {
      updateMaxTranslation();
      return ObjectAnimator.ofFloat(this, "x", maxTranslation);
    }
  }

  public void updateToggleText(boolean expanded) {

    showHideButton.setText(expanded ?
            R.string.stream_bet_view_btn_hide :
            R.string.stream_bet_view_btn_show
    );

    // The external vertical-mode button keeps its own drawables; only the inflated button gets the
    // close/show icon.
    if (!useHrToggle) {
      showHideButton.setCompoundDrawablesWithIntrinsicBounds(expanded ?
              R.drawable.ic_close_grey :
              R.drawable.ic_show_grey, 0, 0, 0
      );
    }
  }

  /**
   * Holds the panel so that the last item's trailing space can be sized from the panel width
   * rather than the list's.
   */
  private static final class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

    final StreamBetList outer;
    final int spacing;

    private ItemSpacingDecoration(StreamBetList outer, int itemSpacing) {
      this.outer = outer;
      this.spacing = itemSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect,
            @NonNull View view, RecyclerView parent, RecyclerView.State state) {
      // Every item gets left spacing; the last item of a declared width, when there are more than
      // two, gets enough right space to scroll against the start edge (a match_parent row spans
      // the list already, so it gets the right spacing alone, as a last item does below).
      int childViewCount = parent.getChildCount();
      int adapterPosition = parent.getChildAdapterPosition(view);
      int stateItemCount = state.getItemCount();
      int adapterItemCount = parent.getAdapter().getItemCount();
      int left = spacing;

      outRect.left = left;

      // Applies only from position 2 on, to the adapter's last item, and only when the item
      // declares a positive pixel width.
      if (adapterPosition > 1 && adapterPosition == adapterItemCount - 1 && view.getLayoutParams().width > 0) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();

        View secondToLastView = layoutManager
                .findViewByPosition(adapterPosition - 2);

        // For example, a 1080 px panel and a 300 px last item give 780 px of trailing space.
        int blankSpace = outer.getWidth() - view.getLayoutParams().width;

        outRect.right = blankSpace;

        if (secondToLastView != null) {
          int penultimateWidth = secondToLastView.getLayoutParams().width;

          // Despite its name, this view is two positions back. If it is wider than the last item,
          // its width and two gaps come off: 780 − 400 − 2 × 16 = 348 px.
          if (penultimateWidth > view.getLayoutParams().width) {
            outRect.right = blankSpace - secondToLastView.getLayoutParams().width - spacing * 2;
          }
        } else {
          // When the item two back is not laid out, the full blank space set above is kept.
          return;
        }

      } else if (childViewCount > 0 && adapterPosition == stateItemCount - 1) {
        // Any other last item, counted by the layout state, gets trailing spacing equal to its
        // leading spacing.
        outRect.right = left;
      }
    }


  }

  private void animateTranslationY(int translationY) {
    animate().translationY(translationY).setDuration(300).start();
  }

  /**
   * Call this before the first layout: removing the layout listener then skips parking the panel
   * off screen horizontally. The inflated button keeps its own click listener; from here on, only
   * the passed button drives toggling and text updates.
   */
  public void setUpHrToggleButton(Button toggleButton) {
    this.showHideButton = toggleButton;
    useHrToggle = true;//Let us know that this is an hr bet view
    getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);//no need to watch x translation

    showHideButton.setOnClickListener(new OnClickListener() {
      @Override public void onClick(View view) {
        setExpandedAnimated(!expanded);
      }
    });
  }

  public interface ToggleListener {

    void onToggle(boolean expanded);
  }

  /**
   * Sets `expanded` immediately, without waiting for the animation, and does not call the
   * ToggleListener. Vertical mode checks y rather than translationY.
   */
  public void show() {

    if (!useHrToggle) {
      if (getX() == 0) {
        return;
      } else {
        animateTranslationX(0);
      }
    } else {
      if (getY() == 0) {
        return;
      } else {
        animateTranslationY(0);
      }
    }

    expanded = true;
    setClickable(true);
    recyclerView.setEnabled(true);
  }

  /**
   * Disables clicks and the list before the slide starts. Horizontal mode moves the panel out by
   * its full measured width, past the collapsed position.
   */
  public void hide() {

    if (isHidden()) {
      return;
    }
    setClickable(false);
    recyclerView.setEnabled(false);

    if (!useHrToggle) {
      animateTranslationX(getMeasuredWidth());
    } else {
      animateTranslationY(getMeasuredHeight());
    }
    expanded = false;
  }

  public void updateMaxTranslation() {
    // For example, width 1080, toggleOffset 120 and itemWidth 40 give 920, leaving 160 px visible
    // when collapsed.
    maxTranslation = getWidth() - toggleOffset - itemWidth;
  }

  boolean isMostlyShown() {
    // Integer half of the width: at 1080 px, any translation below 540 counts as mostly shown.
    return getTranslationX() < getWidth() / 2;
  }

  public float getBalance() {
    return balance;
  }

  public void setBalanceButtonClickListener(View.OnClickListener listener) {
    balanceButton.setOnClickListener(listener);
  }

  public void setCurrencySymbol(String currencySymbol) {
    this.currencySymbol = currencySymbol;
  }

  /**
   * Runs once, on the first global layout, when the width is known. It computes maxTranslation,
   * moves the panel fully out by its width and then unregisters itself.
   */
  ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
    @Override
    public void onGlobalLayout() {
      updateMaxTranslation();
      // bypasses the bounds check of the overridden setTranslationX
      StreamBetList.super.setTranslationX(getWidth());
      getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
  };

  void addLayoutListener() {

    getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
  }

  public void setOnToggleListener(ToggleListener toggleListener) {
    this.toggleListener = toggleListener;
  }

  /**
   * Returns the distance of the touch point from the panel's left edge, or 0 when the
   * touch lies outside the visible part of the panel.
   */
  float dragOffset(float rawX) {
    if (rawX > getTranslationX() && rawX <= getWidth()) {
      return rawX - getTranslationX();
    }
    return 0.0f;
  }

  @SuppressLint("ClickableViewAccessibility")
  private final OnTouchListener touchListener = new OnTouchListener() {
    float startX;

    @Override
    public boolean onTouch(View v, MotionEvent event) {

      if (recyclerView.isScrolled() || !recyclerView.isEnabled()) {
        return false;
      }

      switch (event.getAction()) {

        case MotionEvent.ACTION_DOWN:
          startX = dragOffset(event.getRawX());
          return true;

        case MotionEvent.ACTION_MOVE:
          float offset = event.getRawX() - startX;
          setTranslationX(offset);
          return true;

        case MotionEvent.ACTION_UP:
          // On release the panel snaps by the same half-width rule as the list's gesture callback.
          boolean expand = isMostlyShown();
          setExpandedAnimated(expand);
          return true;

        default:
          break;
      }
      return false;
    }
  };

  @Override
  public void setTranslationX(float translationX) {

    // Out-of-range values are ignored, not clamped. With maxTranslation 920, a request for 950
    // leaves the panel where it was.
    if (translationX > maxTranslation || translationX < 0) {
      return;
    }
    super.setTranslationX(translationX);
  }

  private void animateTranslationX(int translationX) {
    animate().translationX(translationX).setDuration(300).start();
  }

  public void setScrollAndShowHideButtonEnabled(boolean enabled) {
    setScrollEnabled(enabled);
    setShowHideButtonEnabled(enabled);
  }

  public void setScrollEnabled(boolean enabled) {
    recyclerView.setEnabled(enabled);
  }

  private void setShowHideButtonEnabled(boolean enabled) {
    showHideButton.setEnabled(enabled);
    // A disabled button fades to half opacity over 200 ms, and back to full when enabled.
    showHideButton.animate().alpha(enabled ? 1f : .5f).setDuration(200).start();
  }

  @Override
  public void setEnabled(boolean enabled) {

    super.setEnabled(enabled);
    // INVISIBLE keeps the list's space in the layout. In vertical mode the external button's
    // visibility is left to its owner, but both buttons' enabled state still follows.
    recyclerView.setVisibility(enabled ? VISIBLE : INVISIBLE);

    if (!useHrToggle) {
      showHideButton.setVisibility(enabled ? VISIBLE : INVISIBLE);
    }

    balanceButton.setEnabled(enabled);
    showHideButton.setEnabled(enabled);
  }

  public static abstract class BetListAdapter<VH extends BetListAdapter.BetViewHolder>
          extends RecyclerView.Adapter<VH> {

    public abstract static class BetViewHolder extends RecyclerView.ViewHolder {

      public BetViewHolder(@NonNull View itemView) {
        super(itemView);
      }
    }

    /**
     * resultList starts as a copy of the new list. For every pair that DiffUtil checks with
     * areContentsTheSame and finds equal, the old instance replaces the new one at that index.
     * getResultList is therefore meaningful only after DiffUtil has run with this callback, and it
     * then reuses old instances for unchanged items.
     */
    public static abstract class DiffCallback<T> extends DiffUtil.Callback {

      final List<T> newList;
      final List<T> oldList;
      final List<T> resultList;

      public DiffCallback(List<T> newDataList, List<T> oldDataList) {
        newList = newDataList;
        resultList = new ArrayList<>(newDataList);
        oldList = oldDataList;
      }

      @Override
      public int getNewListSize() {
        return newList.size();
      }

      @Override
      public int getOldListSize() {
        return oldList.size();
      }

      @Override
      public boolean areContentsTheSame(int oldIndex, int newIndex) {
        T oldItem = oldList.get(oldIndex);

        boolean sameItem = oldItem.equals(newList.get(newIndex));

        if (sameItem) {
          resultList.set(newIndex, oldItem);
        }
        return sameItem;
      }

      @Override
      public boolean areItemsTheSame(int oldIndex, int newIndex) {
        T oldObject = oldList.get(oldIndex);
        T newObject = newList.get(newIndex);
        // Items count as the same when the subclass keys match with equals.
        return getContentKey(oldObject).equals(getContentKey(newObject));
      }

      /**
       * The key's equals defines item identity. A null key makes areItemsTheSame throw.
       */
      public abstract Object getContentKey(@NonNull T value);

      public List<T> getResultList() {
        return resultList;
      }
    }
  }
}
