/*
 * Callback that receives a replacement Context, annotated as non-null.
 */
package app.context;

import android.content.Context;

import androidx.annotation.NonNull;

public interface ContextListener {
  void onContextChanged(@NonNull Context context);
}
