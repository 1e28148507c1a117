/*
 * A compound view that inflates a name label; disabling it dims it to 70% opacity and makes it
 * non-clickable, and enabling it restores full opacity and clickability.
 */
package com.weltadex.android.screen.stream.bet.virtual.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.teltalix.jalrarex.R;

public class DalroTecItemView extends ConstraintLayout {
  final TextView nameView;

  public DalroTecItemView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public DalroTecItemView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    ViewGroup.inflate(context, R.layout.content_virtual_market_item_view, this);
    nameView = findViewById(R.id.text_view_name);
  }

  public void setName(String name) {
    nameView.setText(name);
  }

  @Override public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    setAlpha(enabled ? 1f : 0.7f);
    setClickable(enabled);
  }
}
