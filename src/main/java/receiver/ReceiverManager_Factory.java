/*
 * Lets Dagger create ReceiverManager through its no-argument constructor. get and newInstance both
 * return a new instance on each call; the singleton scope is applied by the component.
 */
package receiver;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

@DaggerGenerated
public final class ReceiverManager_Factory implements Factory<ReceiverManager> {
  @Override
  public ReceiverManager get() {
    return newInstance();
  }

  public static ReceiverManager_Factory create() {
    return new ReceiverManager_Factory();
  }

  public static ReceiverManager newInstance() {
    return new ReceiverManager();
  }
}
