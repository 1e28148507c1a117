/*
 * Binds a virtual group row's single view to a DalroTecGroup: setViewModel or invalidateAll sets a
 * bit and requests a rebind, and executeBindings passes the group's adapter and multiple-group
 * flag to the view. No properties of the group are observed, so the view refreshes only when one
 * of those two methods runs.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.market2.MarketItem;

import com.weltadex.android.screen.stream.bet.virtual.adapter.market.group.VirtualGroupMarketItemView;
import com.weltadex.android.screen.stream.bet.virtual.adapter.market.group.DalroTecGroup;

public class VirtualGroupMarketItemBindingImpl extends VirtualGroupMarketItemBinding {
  @Nullable
  private static final SparseIntArray sIncludes = null;

  @NonNull
  private final VirtualGroupMarketItemView itemView;

  private long dirtyFlags;

  public VirtualGroupMarketItemBindingImpl(@Nullable DataBindingComponent component, @NonNull View root) {
    // Only one view is mapped: views[0], the root row view.
    this(component, root, ViewDataBinding.mapBindings(component, root, 1, null, sIncludes));
  }

  private VirtualGroupMarketItemBindingImpl(DataBindingComponent component, View root, Object[] views) {
    // Zero observable slots, so onFieldChange never receives a call and returns false.
    super(component, root,
        0);
    dirtyFlags = -1L;
    itemView = (VirtualGroupMarketItemView) views[0];
    itemView.setTag(null);
    setRootTag(root);
    // Replaces the -1 above with 0x2, so the first pass binds the view.
    invalidateAll();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    boolean buttonsVisibility;
    VirtualGroupMarketItemView.MarketGroupAdapter<MarketItem> adapter;
    DalroTecGroup viewModel;

    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0L;
    }

    viewModel = this.viewModel;
    buttonsVisibility = false;
    adapter = null;
    // Bit 0x1 is setViewModel and 0x2 invalidateAll; either one reads the group afresh.
    if ((dirtyFlags & 0x3L) != 0) {
      // With a null group the view gets a null adapter and a false buttons flag.
      if (viewModel != null) {
        adapter = viewModel.groupAdapter;
        buttonsVisibility = viewModel.hasMultipleGroups();
      }
    }

    if ((dirtyFlags & 0x3L) != 0) {
      // Adapter and buttons flag are applied together so the view never shows one group's adapter
      // with another's flag.
      VirtualGroupMarketItemView.bindGroupAdapter(itemView, adapter);
      VirtualGroupMarketItemView.bindButtonsVisibility(itemView, buttonsVisibility);
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return dirtyFlags != 0;
    }
  }

  @Override
  public void setViewModel(@Nullable DalroTecGroup viewModel) {
    // The value is stored without observation; changes inside the group need another setViewModel
    // call or invalidateAll to reach the view.
    this.viewModel = viewModel;
    synchronized (this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(7);
    super.requestRebind();
  }

  @Override
  public void invalidateAll() {
    // Assigns rather than ORs, dropping any pending 0x1; 0x2 alone passes the same mask.
    synchronized (this) {
      dirtyFlags = 0x2L;
    }
    requestRebind();
  }
}
