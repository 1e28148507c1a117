/*
 * A RecyclerView adapter over its own list of endpoints. Each row shows an endpoint's variant and
 * url and passes taps to an EndpointSelectListener. setEndpoints replaces the list and refreshes
 * every row, while addEndpoint appends one item and notifies only that position.
 */
package com.weltadex.android.screen.endpoint;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weltadex.android.data.endpoint.model.Endpoint;
import com.teltalix.jalrarex.R;

import java.util.ArrayList;
import java.util.List;

public class EndpointAdapter extends RecyclerView.Adapter<EndpointAdapter.EndpointViewHolder> {

    public interface EndpointSelectListener {
        void onEndpointSelected(Endpoint endpoint);
    }

    private EndpointSelectListener listener;

    EndpointAdapter(EndpointSelectListener listener) {
        this.listener = listener;
    }

    private List<Endpoint> endpoints = new ArrayList<>();

    void addEndpoint(Endpoint endpoint) {

        // The size before adding is the new item's position: with three items the new one lands at
        // index 3, which is the value passed to notifyItemInserted.
        int index = endpoints.size();

        endpoints.add(endpoint);

        notifyItemInserted(index);
    }


    @Override
    public EndpointViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View itemView = inflater.inflate(R.layout.item_endpoint, parent, false);

        return new EndpointViewHolder(itemView, listener);
    }

    @Override
    public void onBindViewHolder(EndpointViewHolder holder, int position) {
        holder.bind(endpoints.get(position));
    }

    void setEndpoints(List<Endpoint> endpoints) {
        this.endpoints.clear();
        // Copies into the adapter's own list, so later adds or removes on the caller's list do not
        // change the rows.
        this.endpoints.addAll(endpoints);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return endpoints.size();
    }

    static class EndpointViewHolder extends RecyclerView.ViewHolder {

        final TextView variantView;
        final TextView urlView;

        /**
         * Set by bind and read when the row is tapped, so a recycled holder reports the endpoint
         * it currently shows; it is null before the first bind.
         */
        Endpoint endpoint;

        EndpointViewHolder(View itemView, final EndpointSelectListener listener) {
            super(itemView);

            variantView = itemView.findViewById(R.id.text_view_variant);
            urlView = itemView.findViewById(R.id.text_view_url);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onEndpointSelected(endpoint);
                }
            });
        }

        void bind(Endpoint endpoint) {

            this.endpoint = endpoint;

            variantView.setText(endpoint.variant);
            urlView.setText(this.endpoint.url);
        }
    }
}
