/*
 * Lists dradalor entries as single text rows, where a null entry shows a remove label. Tapping a
 * row passes its bound dradalor, null for the remove row, to the pick listener. No selection state
 * is kept, unlike DradalorListAdapter. Each inflated item view must itself be a TextView because
 * the holder casts it.
 */
package app.dradalor;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import com.weltadex.android.data.freebets.Dradalor;
import com.teltalix.jalrarex.R;

import java.util.List;

public class DradalorPickerAdapter extends RecyclerView.Adapter<DradalorPickerAdapter.DradalorViewHolder> {
		final List<Dradalor> freebets;
		final String currencySymbol;
		DradalorPickListener listener;

		DradalorPickerAdapter(String currencySymbol, List<Dradalor> freebets) {
			this.currencySymbol = currencySymbol;
			this.freebets = freebets;
		}

		private View inflateItemView(ViewGroup parent) {
			return LayoutInflater
					.from(parent.getContext())
					.inflate(R.layout.item_dradalor_picker, parent, false);
		}

		@Override
		public void onBindViewHolder(@NonNull DradalorViewHolder holder, int position) {
			holder.bind(freebets.get(position));
		}

		@NonNull
		@Override
		public DradalorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			View view = inflateItemView(parent);
			return new DradalorViewHolder(view);
		}

		void setListener(DradalorPickListener listener) {
			this.listener = listener;
		}

		@Override
		public int getItemCount() {
			// A null list gives zero rows instead of failing in onBindViewHolder.
			return (freebets == null) ? 0 : freebets.size();
		}

    /**
     * Listener to notify selected dradalor
     */
    public interface DradalorPickListener {
        void onDradalorPicked(@Nullable Dradalor dradalor);
    }

		class DradalorViewHolder extends RecyclerView.ViewHolder {
				final TextView textView;

				@Nullable
				Dradalor dradalor;

				DradalorViewHolder(View itemView) {
					super(itemView);
					// The layout's root view is the text view, so any other root type throws a
					// ClassCastException here.
					textView = (TextView) itemView;

					// The listener field is read at tap time, so a listener set after binding
					// still gets clicks.
					textView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (listener != null) {
								// A null dradalor here means the remove row was tapped.
								listener.onDradalorPicked(dradalor);
							}
						}
					});
				}

				void bind(@Nullable Dradalor dradalor) {
					this.dradalor = dradalor;

					// A null entry gives the remove label instead of a dradalor label.
					if (dradalor == null) {
						textView.setText(R.string.item_dradalor_picker_tv_remove);
					} else {
						textView.setText(formatLabel(dradalor));
					}
				}

			/**
			 * An empty or null offer name selects the default label. Otherwise the offer name is
			 * added as the third format argument.
			 */
			String formatLabel(@NonNull Dradalor dradalor) {
				if (TextUtils.isEmpty(dradalor.getOfferName())) {
					return getString(R.string.item_dradalor_picker_tv_token_default, currencySymbol, dradalor.getValue());
				} else {
					return getString(R.string.item_dradalor_picker_tv_token, currencySymbol, dradalor.getValue(), dradalor.getOfferName());
				}
			}
			
			String getString(@StringRes int stringId, Object... formatArgs) {
				return itemView.getResources().getString(stringId, formatArgs);
			}
		}
}
