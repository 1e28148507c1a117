// Stand-in for the data-binding runtime (androidx.databinding:databinding-adapters, not served):
// ViewBindingAdapter.setOnClick, which sets the click listener and the clickable flag.
package androidx.databinding.adapters;

import android.view.View;

public class ViewBindingAdapter {

    public static void setOnClick(View view, View.OnClickListener clickListener, boolean clickable) {
        view.setOnClickListener(clickListener);
        view.setClickable(clickable);
    }
}
