/*
 * Callbacks DraggableView fires on touch start, settling, full-screen hand-off and hiding.
 */
package com.weltadex.android.screen.stream.view.draggable;

public interface DraggableListener {

    void onTouchStart();

    void onSettled();

    void onMaximized();

    void onHidden();

}
