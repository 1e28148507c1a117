/*
 * Shows a list of options as an overlay inside a ConstraintLayout, anchored on a drop button. The
 * constructor does all the setup: it inflates the popup, fills a RecyclerView from the source's
 * options, sizes and positions it over the anchor, adds it to the parent and slides it in. Picking
 * an option reports it to the source and slides the list out, and the popup's own button also
 * slides it out. After the exit animation, or when the source fires its dismiss callback,
 * dismissPopup removes the view, clears the callback and notifies the DismissListener.
 */
package stream.drop;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weltadex.android.screen.stream.bet.sport.view.StreamBetDropButton;
import com.teltalix.jalrarex.R;

import java.util.List;

public class DropItems
{
	final StreamBetDropButton anchorButton;
	final DropDownSource source;

	final ConstraintLayout parent;
	final View popupView;
	final RecyclerView recyclerView;

	DismissListener dismissListener;

	/**
	 * Lets the source close the popup immediately, without the exit animation; OddsBindingAdapter
	 * fires it when the market becomes suspended.
	 */
	final DropDownSource.DismissCallback dismissCallback = new DropDownSource.DismissCallback() {
		@Override
		public void onDismissed() {
			dismissPopup();
		}
	};

	public DropItems(ConstraintLayout parent, StreamBetDropButton anchorButton, DropDownSource source) {
		this.parent = parent;

		popupView = inflatePopup(parent);

		this.anchorButton = anchorButton;
		this.source = source;

		source.setDismissCallback(dismissCallback);

		recyclerView = popupView.findViewById(R.id.recycler_view);
		recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));

		final List<DropItem> options = source.getOptions(anchorButton);
		OptionAdapter adapter = new OptionAdapter(options, new OptionAdapter.OptionClickListener() {
			@Override public void onOptionClicked(DropItem option) {
				DropItems.this.source.onOptionSelected(anchorButton, option);
				animateOut();
			}
		});

		recyclerView.setAdapter(adapter);

		// The popup is as wide as the anchor, and its height comes from computeHeight based on the
		// number of options.
		final int width = anchorButton.getWidth();
		final int height = computeHeight(recyclerView, anchorButton, options.size());

		// start offset for the slide-in animation
		recyclerView.setTranslationY(height - anchorButton.getHeight());

		final Button dismissButton = popupView.findViewById(R.id.button_drop);
		dismissButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				animateOut();
			}
		});

		ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(width, height);
		// Both constraints target the parent (0 is the parent id), so the margins alone set the
		// popup's position.
		lp.leftToLeft = 0;
		lp.topToTop = 0;

		final int[] loc = new int[2];
		anchorButton.getLocationOnScreen(loc);
		final int[] parentLoc = new int[2];
		parent.getLocationOnScreen(parentLoc);
		// Lines up the popup's bottom with the anchor's bottom, so the list opens upward. Screen
		// coordinates are converted to the parent's coordinates for the margins.
		lp.topMargin = loc[1] - parentLoc[1] - height + anchorButton.getHeight();
		// Aligns the popup's left edge with the anchor's; for example, an anchor at screen x 120
		// inside a parent at x 20 gives a margin of 100.
		lp.leftMargin = loc[0] - parentLoc[0];

		parent.addView(popupView, lp);

		animateIn();
	}

	private void animateIn() {
		// Slides the list back to offset 0 while raising alpha to 1, and makes it visible as the
		// animation starts.
		translationAnimator(0f)
				.alpha(1f)
				.setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationStart(Animator animation) {
						recyclerView.setVisibility(View.VISIBLE);
					}
				})
				.start();
	}

	/**
	 * Allows one row per option plus one extra row, where each row is the anchor's height plus the
	 * list's bottom padding. With more than three options the height is capped at 4.5 rows. For
	 * example, with an anchor of 60 and padding of 8, two options give 204 and five options give
	 * 306.
	 */
	static int computeHeight(RecyclerView rv, View anchor, int itemCount) {
		final int spacing = rv.getPaddingBottom();
		final int itemHeight = anchor.getHeight();
		if(itemCount > 3)
			return (int) ((itemHeight + spacing) * 4.5f);
		else return (itemHeight + spacing) * (1 + itemCount);
	}

	/**
	 * Reached either after the exit animation or directly from the source's callback. It clears
	 * the callback so the source stops referring to this popup.
	 */
	private void dismissPopup() {
		parent.removeView(popupView);
		if(source != null) {
			source.setDismissCallback(null);
		}
		if(dismissListener == null) {
			return;
		}

		dismissListener.onDismiss();
	}

	static ViewGroup inflatePopup(ConstraintLayout parent) {
		return (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.content_drop_down_popup, parent, false);
	}

	ViewPropertyAnimator translationAnimator(float y) {
		return recyclerView.animate().translationY(y).setInterpolator(new androidx.interpolator.view.animation.FastOutSlowInInterpolator()).setDuration(100);
	}

	public void animateOut() {
		// Slides the list down by its own height while fading it out; the popup is removed and
		// anchorButton.toggle() is called only when the animation ends.
		translationAnimator(recyclerView.getHeight())
				.alpha(0f)
				.setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						dismissPopup();
						anchorButton.toggle();
					}
				})
				.start();
	}

	public void setDismissListener(DismissListener dismissListener) {
		this.dismissListener = dismissListener;
	}

	public interface DismissListener {
		void onDismiss();
	}

	public interface DropDownSource {
		List<DropItem> getOptions(Button view);

		void onOptionSelected(Button view, DropItem option);

		void setDismissCallback(DismissCallback callback);

		interface DismissCallback {
			void onDismissed();
		}
	}

	public static class DropItem<T> {
		public final String label;
		public final T value;

		public DropItem(String label, T value) {
			this.label = label;
			this.value = value;
		}
	}

	static class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.OptionViewHolder> {
		final List<DropItem> options;
		OptionClickListener listener;

		OptionAdapter(List<DropItem> options, OptionClickListener listener) {
			this.options = options;
			this.listener = listener;
		}

		@NonNull
		@Override
		public OptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stream_bet_drop, parent, false);
			return new OptionViewHolder(view, listener);
		}

		@Override
		public void onBindViewHolder(@NonNull OptionViewHolder holder, int position) {
			holder.bind(options.get(position));
		}

		@Override
		public int getItemCount() {
			return options.size();
		}

		static class OptionViewHolder extends RecyclerView.ViewHolder {
			/**
			 * The holder keeps the bound option so that the click listener, set once when the
			 * holder is created, reports the option currently shown.
			 */
			DropItem option;
			TextView textView;

			OptionViewHolder(View itemView, final OptionClickListener listener) {
				super(itemView);
				// The item layout's root view must be a TextView for this cast to work.
				textView = (TextView) itemView;
				textView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						listener.onOptionClicked(option);
					}
				});
			}

			void bind(DropItem option) {
				this.option = option;
				textView.setText(option.label);
				textView.postDelayed(new Runnable() {
					@Override
					public void run() {
						textView.setSelected(true);
					}
				}, 500); // selected state is set after a short delay
			}
		}

		interface OptionClickListener {
			void onOptionClicked(DropItem option);
		}
	}
}
