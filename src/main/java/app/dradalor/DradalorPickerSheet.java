/*
 * A plain fragment that slides a list of dradalor entries into a container and slides it out again
 * before removing itself. newInstance packs the currency symbol, a copy of the list and an
 * editable flag into the arguments. In editable mode a null entry is put first, which
 * DradalorPickerAdapter shows as a remove row. Picks from the adapter go through selectionListener
 * to whatever SelectionListener is set at tap time, so setListener2 works before or after show.
 * show commits at once, and dismissWithCallback animates down before removal.
 */
package app.dradalor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weltadex.android.data.freebets.Dradalor;
import com.teltalix.jalrarex.R;

import java.util.ArrayList;
import java.util.List;

public class DradalorPickerSheet extends Fragment {
    public static final String TAG = DradalorPickerSheet.class.getSimpleName();

    private static final String ARG_FREEBETS = "ARG_FREEBETS";
    private static final String ARG_CURRENCY_SYMBOL = "ARG_CURRENCY_SYMBOL";
    private static final String ARG_EDITABLE = "ARG_EDITABLE";
    /**
     * Duration in milliseconds, shared by the slide-in and the slide-out.
     */
    private static int animationDuration = 250;

    SelectionListener listener;
    final DradalorPickerAdapter.DradalorPickListener selectionListener = new DradalorPickerAdapter.DradalorPickListener() {
        @Override
        public void onDradalorPicked(@Nullable Dradalor dradalor) {
            // A local copy makes the null check and the call use the same reference.
            DradalorPickerSheet.SelectionListener theListener = listener;
            if (theListener != null) {
                theListener.onDradalorSelected(dradalor);
            }
        }
    };

    /**
     * Listener to notify selected dradalor
     */
    public interface SelectionListener {
        void onDradalorSelected(@Nullable Dradalor dradalor);
    }

    public interface DismissListener {
        void onDismissed();
    }

    private List<Dradalor> readFreebets(@NonNull Bundle arguments) {
        List<Dradalor> freebets = arguments.getParcelableArrayList(ARG_FREEBETS);

        if (arguments.getBoolean(ARG_EDITABLE)) {
            // Inserting into a copy keeps the argument list itself free of the null row.
            freebets = new ArrayList<>(freebets);
            // The null at index 0 becomes the adapter's remove row at the top.
            freebets.add(0, null);
        }
        return freebets;
    }

    private String getCurrencySymbol(@NonNull Bundle arguments) {
        return arguments.getString(ARG_CURRENCY_SYMBOL, "");
    }

    @NonNull
    public static DradalorPickerSheet newInstance(String currencySymbol, List<Dradalor> freebets, boolean editable) {
        Bundle args = new Bundle();
        args.putString(ARG_CURRENCY_SYMBOL, currencySymbol);
        // An ArrayList is needed by putParcelableArrayList, and the copy keeps later changes to
        // the caller's list out of the fragment.
        args.putParcelableArrayList(ARG_FREEBETS, new ArrayList<>(freebets));
        args.putBoolean(ARG_EDITABLE, editable);

        DradalorPickerSheet fragment = new DradalorPickerSheet();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dradalor_picker, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Without arguments no adapter is set, but the view still slides in.
        setupRecycler(view);
        // This animates translationY from its current value back to 0.
        slideIn(view);
    }

    public void show(@NonNull FragmentManager fragmentManager, @IdRes int container) {
        // commitNow applies the add before returning. It throws if the manager has already saved
        // its state.
        fragmentManager.beginTransaction().add(container, this).commitNow();
    }

    public void removeFragment() {
        FragmentManager fragmentManager = getFragmentManager();
        // When the fragment is not attached there is nothing to remove from.
        if (fragmentManager == null) {
            return;
        }

        // A plain commit queues the removal instead of running it immediately.
        fragmentManager
                .beginTransaction()
                .remove(this)
                .commit();
    }

    public void dismissWithCallback(@Nullable final DismissListener callback) {
        final View view = getView();
        // Without a view nothing animates and the callback is never called.
        if (view == null) {
            return;
        }

        // The view moves down by its own height: a 400 px tall view ends 400 px below its laid-out
        // place. The callback then runs before the fragment is removed.
        view
                .animate()
                .translationY(view.getHeight())
                .setDuration(animationDuration)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (callback != null) {
                            callback.onDismissed();
                        }

                        removeFragment();
                    }
                }).start();

    }

    public void dismiss() {
        dismissWithCallback(null);
    }

    private void slideIn(@NonNull View view) {
        view.animate()
                .translationY(0)
                .setDuration(animationDuration)
                .start();
    }

    /**
     * This replaces any earlier listener, and null stops notifications.
     */
    public void setListener2(SelectionListener selectionListener) {
        this.listener = selectionListener;
    }

    private void setupRecycler(@NonNull View view) {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }

        RecyclerView recyclerView = view.findViewById(R.id.free_bet_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));

        DradalorPickerAdapter adapter = new DradalorPickerAdapter(getCurrencySymbol(arguments), readFreebets(arguments));
        adapter.setListener(selectionListener);
        recyclerView.setAdapter(adapter);
    }
}
