/*
 * A concrete player view whose layoutChildren gives each overlay button bounds twice its size. The
 * enlarged box is anchored at a different side for each button: back grows right and down, sound
 * is centred on its top edge, close extends to the left, and full-screen is centred on its own
 * top-left corner.
 */
package com.weltadex.android.screen.stream.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class StreamPlayerView extends BasePlayerView {
  public StreamPlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  @Override protected void layoutChildren() {
    backButton.layout((int) backButton.getX(),
        (int) (backButton.getY()),
        (int) (backButton.getX() + (backButton.getWidth() * 2)),
        (int) (backButton.getY() + (backButton.getHeight() * 2)));

    // The top is one height above getY and the bottom one height below, with the width doubled to
    // the right.
    soundButton.layout((int) soundButton.getX(),
        (int) (soundButton.getY() - soundButton.getHeight()),
        (int) (soundButton.getX() + (soundButton.getWidth() * 2)),
        (int) soundButton.getY() + soundButton.getHeight());

    // Extends one width left of getX and doubles the height downward.
    closeButton.layout((int) (closeButton.getX() - closeButton.getWidth()),
        (int) closeButton.getY(),
        (int) closeButton.getX() + closeButton.getWidth(),
        (int) (closeButton.getY() + (closeButton.getHeight() * 2)));

    // Centred growth: a 40 px button at (100, 100) gets the bounds (80, 80) to (160, 160).
    fullScreenButton.layout((int) (fullScreenButton.getX()) - fullScreenButton.getWidth() / 2,
        (int) (fullScreenButton.getY()) - fullScreenButton.getHeight() / 2,
        ((int) (fullScreenButton.getX()) - fullScreenButton.getWidth() / 2) + (fullScreenButton.getWidth() * 2),
        (int) (fullScreenButton.getY()) - fullScreenButton.getHeight() / 2 + (fullScreenButton.getHeight() * 2));
  }
}
