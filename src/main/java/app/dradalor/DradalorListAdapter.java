/*
 * Shows dradalor entries as rows with a value label, a reformatted expiry date and an on or off
 * selection icon. One adapter-wide selectedPosition decides which row gets the on icon. A row
 * click reports that row's dradalor to the listener, moves selectedPosition to the clicked row and
 * rebinds every row. Built with isBet true, the first row starts selected.
 */
package app.dradalor;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.weltadex.android.data.freebets.Dradalor;
import com.teltalix.jalrarex.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class DradalorListAdapter extends RecyclerView.Adapter<DradalorListAdapter.DradalorListHolder> {
		final List<Dradalor> freebets;
		final String currencySymbol;
    DradalorSelectListener listener;

	/**
	 * The two patterns differ only in separators, so a parsed value comes out with slashes in
	 * place of the date dashes and the time unchanged.
	 */
	SimpleDateFormat dateParser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
	SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
	Context context;

	/**
	 * NO_POSITION means no row shows the on icon until a click happens or isBet preselects row 0.
	 */
	public int selectedPosition = RecyclerView.NO_POSITION;

	DradalorListAdapter(String currencySymbol, List<Dradalor> freebets, boolean isBet) {
		this.currencySymbol = currencySymbol;
		this.freebets = freebets;
		if(isBet) {
			selectedPosition = 0;
		}

	}

    private View inflateItemView(ViewGroup parent) {
        return LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_dradalor_picker_new, parent, false);
    }

    @Override
    public void onBindViewHolder(@NonNull DradalorListHolder holder, int position) {
        // The row's icon is chosen by comparing its position to selectedPosition.
        holder.bind(freebets.get(position));

	    if(selectedPosition == position) {
		    holder.selectedIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_dradalor_on));
	    } else {
		    holder.selectedIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_dradalor_off));
	    }
    }

    @NonNull
    @Override
    public DradalorListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflateItemView(parent);
	    // onBindViewHolder loads the icons from this context, so it relies on a holder having been
	    // created first, which RecyclerView always does before binding.
	    context = parent.getContext();
        return new DradalorListHolder(view);
    }

    void setListener(DradalorSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is never asked to read from it.
        return (freebets == null) ? 0 : freebets.size();
    }

    /**
     * Listener to notify selected dradalor
     */
    public interface DradalorSelectListener {
        void onDradalorSelected(@Nullable Dradalor dradalor);
    }

    class DradalorListHolder extends RecyclerView.ViewHolder {
        @Nullable
        Dradalor dradalor;
        TextView valueText;
        TextView expiryText;
		ImageView selectedIcon;

        DradalorListHolder(View itemView) {
            super(itemView);
            selectedIcon = itemView.findViewById(R.id.dradalor_selected);
            valueText = itemView.findViewById(R.id.dradalor_value);
            expiryText = itemView.findViewById(R.id.dradalor_expiry);
	        itemView.setOnClickListener(v -> onItemClick(v));
        }

	    private void onItemClick(View v) {
		    if (listener != null) {
			    listener.onDradalorSelected(dradalor);
		    }
		    // The listener has already been told by this point. If the holder has no binding
		    // position, NO_POSITION is stored and no row shows as selected.
		    selectedPosition = DradalorListHolder.this.getBindingAdapterPosition();
		    // A full refresh is used because the previously selected row must also switch back to
		    // the off icon.
		    DradalorListAdapter.this.notifyDataSetChanged();
	    }

		void bind(@Nullable Dradalor dradalor) {
			this.dradalor = dradalor;

			// A null entry only disables the row and sets no text.
			if (dradalor == null) {
				itemView.setEnabled(false);
			} else {
				valueText.setText(formatLabel(dradalor));
				expiryText.setText(itemView.getResources().getString(R.string.free_bets_expiry, formatDate(this.dradalor.getExpiry())));
			}
		}

		/**
		 * An empty or null offer name gives the default label with symbol and value; otherwise the
		 * offer name is passed as a third format argument.
		 */
		String formatLabel(@NonNull Dradalor dradalor) {
			if (TextUtils.isEmpty(dradalor.getOfferName())) {
				return getString(R.string.item_dradalor_picker_tv_token_default, currencySymbol, dradalor.getValue());
			} else {
				return getString(R.string.item_dradalor_picker_tv_token, currencySymbol, dradalor.getValue(), dradalor.getOfferName());
			}
		}

		/**
		 * On a ParseException the raw expiry string is returned, so the row still shows something.
		 */
		String formatDate(String dradaLorExpiry) {
			String expiry = "";
			try {
				expiry = dateFormatter.format(dateParser.parse(dradaLorExpiry));
			} catch (ParseException e) {
				e.printStackTrace();
				return  dradaLorExpiry;
			}
			return expiry;
		}

		String getString(@StringRes int stringId, Object... formatArgs) {
			return itemView.getResources().getString(stringId, formatArgs);
		}
    }
}
