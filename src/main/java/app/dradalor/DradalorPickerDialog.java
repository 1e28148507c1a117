package app.dradalor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weltadex.android.data.freebets.Dradalor;
import com.teltalix.jalrarex.R;

import base.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class DradalorPickerDialog extends BaseDialogFragment {
    public static final String TAG = DradalorPickerDialog.class.getCanonicalName();
    List<Dradalor> freebets;
    /**
     * Stays null until the user picks a dradalor; cancel and close reset it to null.
     */
    Dradalor selected = null;
	DradalorDialogListener listener;
	DradalorListAdapter adapter;
	TextView errorView;
	TextView messageView;
	TextView applyButton;

	public interface DradalorDialogListener {
		void onDradalorSelected(@Nullable Dradalor dradalor);
	}

	private static final String ARG_FREEBETS = "ARG_FREEBETS";
	private static final String ARG_CURRENCY_SYMBOL = "ARG_CURRENCY_SYMBOL";
	private static final String ARG_EDITABLE = "ARG_EDITABLE";
	private static final String ARG_DRADALOR = "ARG_DRADALOR";

	private List<Dradalor> readFreebets(@NonNull Bundle arguments) {
		// In editable mode the current dradalor is put first, which matches the row the adapter
		// preselects.
		freebets = arguments.getParcelableArrayList(ARG_FREEBETS);
		if (arguments.getBoolean(ARG_EDITABLE)) {
			freebets = new ArrayList<>(freebets);
			freebets.add(0, (Dradalor) arguments.get(ARG_DRADALOR));
		}
		return freebets;
	}

	private void onCancelClicked(View v) {
        // Cancel and close both report null to the listener, so callers cannot tell them apart.
        selected = null;
		notifyListener();
    }

	private void onCloseClicked(View v) {
		selected = null;
		notifyListener();
	}

	private String getCurrencySymbol(@NonNull Bundle arguments) {
		return arguments.getString(ARG_CURRENCY_SYMBOL, "");
	}

	public static DradalorPickerDialog newInstance(String currencySymbol, List<Dradalor> freebets, boolean editable, Dradalor dradalor) {
		Bundle args = new Bundle();
		args.putString(ARG_CURRENCY_SYMBOL, currencySymbol);
		// The list is copied into an ArrayList because the bundle only accepts that type.
		args.putParcelableArrayList(ARG_FREEBETS, new ArrayList<>(freebets));
		args.putBoolean(ARG_EDITABLE, editable);
		if(editable) {
			// The current dradalor is stored only in editable mode; readFreebets reads it back only
			// then too.
			args.putParcelable(ARG_DRADALOR, dradalor);
		}

		DradalorPickerDialog fragment = new DradalorPickerDialog();
		// The dialog cannot be dismissed by back or outside taps, so it ends only through cancel,
		// close or apply.
		fragment.setCancelable(false);
		fragment.setArguments(args);
		return fragment;
	}

    @Override
    public int getTheme() {
        return R.style.DialogTheme;
    }


	public void notifyListener() {
		if (listener != null) {
			listener.onDradalorSelected(selected);
		}
	}

	public void setListener(DradalorDialogListener listener) {
		this.listener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.dialog_dradalor_picker, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		final Bundle arguments = getArguments();
		// Without arguments the views stay unset and no click handlers are attached.
		if (arguments == null) {
			return;
		}
		applyButton = view.findViewById(R.id.text_view_free_bet_apply);
		// Apply stays disabled and dimmed until a different dradalor is picked.
		applyButton.setEnabled(false);
		applyButton.setAlpha(0.5f);
		errorView = view.findViewById(R.id.text_view_dradalor_error);
		messageView = view.findViewById(R.id.text_view_free_bet_msg);
		if(arguments.getBoolean(ARG_EDITABLE)) {
			errorView.setVisibility(View.VISIBLE);
			// In editable mode the current dradalor counts as already selected, so picking it again
			// leaves apply disabled.
			selected = arguments.getParcelable(ARG_DRADALOR);
			messageView.setVisibility(View.GONE);
		}

		RecyclerView recyclerView = view.findViewById(R.id.recycler_view_free_bets);
		recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
		adapter = new DradalorListAdapter(getCurrencySymbol(arguments), readFreebets(arguments), arguments.getBoolean(ARG_EDITABLE));
		adapter.setListener(new DradalorListAdapter.DradalorSelectListener() {
			@Override
			public void onDradalorSelected(@Nullable Dradalor dradalor) {
				// Comparison is by id, so picking the already selected dradalor changes nothing;
				// null on either side always counts as a change.
				if (selected == null || dradalor == null || !selected.getId().equals(dradalor.getId())) {
					selected = dradalor;
					errorView.setVisibility(View.GONE);
					messageView.setVisibility(View.VISIBLE);
					applyButton.setEnabled(true);
					applyButton.setAlpha(1);
				}
			}
		});
		recyclerView.setAdapter(adapter);
		TextView textFreeBetsAvailable = view.findViewById(R.id.text_view_total_free_bets);
		// The count comes after readFreebets, so in editable mode it includes the prepended
		// current dradalor.
		textFreeBetsAvailable.setText(getString(R.string.free_bets_available_2, freebets.size()));
		view.findViewById(R.id.text_view_free_bet_cancel).setOnClickListener(this::onCancelClicked);
		view.findViewById(R.id.close_free_bet_dialog).setOnClickListener(this::onCloseClicked);
		applyButton.setOnClickListener(this::onApplyClicked);
	}

	private void onApplyClicked(View view) {
		notifyListener();
	}
}
