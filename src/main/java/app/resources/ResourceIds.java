/*
 * Exposes one resource id as a constant set in a static initializer.
 */
package app.resources;

import com.teltalix.jalrarex.R;

/**
 * APP ResourceIds.
 */
public final class ResourceIds {
  public static final int resourceId;

  static {
    resourceId = R.id.user_feedback;
  }

}
