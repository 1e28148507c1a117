/*
 * Shows a list of endpoints and lets the user pick or add one. It acts as the EndpointListener for
 * an EndpointPresenter injected through an EndpointComponent whose EndpointModule is given this
 * activity. The presenter starts in onStart and stops in onStop. On start it reports the current
 * endpoint, which fills the toolbar title and subtitle, and then hands the loaded list to the
 * adapter. Tapping a row has the presenter select that endpoint, which leads to a non-cancellable
 * warning dialog whose OK finishes with RESULT_OK. The add button opens AddEndpointDialog, and
 * each saved endpoint is appended to the list.
 */
package com.weltadex.android.screen.endpoint;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weltadex.android.App;
import com.weltadex.android.data.endpoint.model.Endpoint;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.teltalix.jalrarex.R;

import java.util.List;

import javax.inject.Inject;

import app.endpoint.EndpointListener;
import dialogs.AddEndpointDialog;
import app.endpoint.di.DaggerEndpointComponent;
import app.endpoint.di.EndpointComponent;
import app.endpoint.di.EndpointModule;
import timber.log.Timber;

public class EndpointActivity extends AppCompatActivity implements EndpointListener {

    @Inject
    EndpointPresenter presenter;

    EndpointAdapter adapter;
    Toolbar toolbar;

    /**
     * Kept as a field so the adapter built in setupRecyclerView can send row taps to the
     * presenter, which is injected before the adapter exists.
     */
    final EndpointAdapter.EndpointSelectListener selectListener = new EndpointAdapter.EndpointSelectListener() {
        @Override
        public void onEndpointSelected(Endpoint endpoint) {
            presenter.selectEndpoint(endpoint);
        }
    };

    private EndpointComponent createPresenterComponent() {
        return DaggerEndpointComponent.builder()
                .appComponent(App.getComponent())
                .endpointModule(new EndpointModule(this))
                .build();
    }

    private void setupAddButton() {
        FloatingActionButton addButton = findViewById(R.id.button_add);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addEndpoint();
            }
        });
    }

    private void setupRecyclerView() {
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        adapter = new EndpointAdapter(selectListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onEndpointAdded(Endpoint endpoint) {
        // The toolbar shows the endpoint's variant as its title and its url as its subtitle;
        // presenter.start calls this with the stored endpoint.
        toolbar.setTitle(endpoint.variant);
        toolbar.setSubtitle(endpoint.url);
    }

    @Override
    public void onEndpointRemoved(Endpoint endpoint) {
        Timber.d(endpoint.toString());
        // This is where selection ends: the presenter has already stored the endpoint when the
        // warning dialog appears.
        showWarningDialog();
    }

    void finishWithResult() {
        setResult(RESULT_OK);
        finish();
    }

    void addEndpoint() {
        AddEndpointDialog dialog = AddEndpointDialog.newInstance();
        dialog.setListener(new AddEndpointDialog.Listener() {
            @Override
            public void onEndpointCreated(@NonNull Endpoint endpoint) {
                // The presenter saves asynchronously and, on success, calls onEndpointUpdated,
                // which appends the row.
                presenter.saveEndpoint(endpoint);
            }
        });
        dialog.show(getFragmentManager(), AddEndpointDialog.TAG);
    }

    void showWarningDialog() {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(this);
        builder.setTitle(R.string.activity_endpoint_alert_warning);
        builder.setMessage(R.string.activity_endpoint_alert_message);
        // setCancelable(false) means the dialog can only be closed through OK, which always finishes the
        // activity.
        builder.setCancelable(false);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finishWithResult();
            }
        });
        builder.show();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection runs before the views are set up, so presenter is set before any listener can
        // call it.
        createPresenterComponent().inject(this);

        setContentView(R.layout.activity_endpoint);

        setupToolbar();
        setupAddButton();
        setupRecyclerView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.start();
    }

    @Override
    protected void onStop() {
        // Stopping the presenter before super.onStop clears its subscriptions, so results from
        // pending load or save calls are dropped instead of delivered after stop.
        presenter.stop();
        super.onStop();
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, EndpointActivity.class);
    }

    @Override
    public void onEndpointsLoaded(List<Endpoint> endpoints) {
        // Replaces the whole list; the presenter has already taken the stored endpoint out of it.
        adapter.setEndpoints(endpoints);
    }

    @Override
    public void onEndpointUpdated(Endpoint endpoint) {
        adapter.addEndpoint(endpoint);
    }
}
