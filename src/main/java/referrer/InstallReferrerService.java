/*
 * Binder interface for fetching an install referrer Bundle from another process. asInterface hands
 * back a local implementation when the binder has one, otherwise a Proxy that marshals each call
 * through a transaction.
 */
package referrer;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.installreferrer.InstallReferrerBinder;
import app.installreferrer.InstallReferrerProxy;
import app.installreferrer.ToolbarDialogBaseBinding;

public interface InstallReferrerService extends IInterface {

  public static abstract class Stub extends InstallReferrerBinder implements InstallReferrerService {

    /**
     * A null binder gives null; the descriptor string must match what the remote side registered.
     */
    public static InstallReferrerService asInterface(IBinder binder) {
      if (binder == null) {
        return null;
      }

      final IInterface iInterface =
          binder.queryLocalInterface("com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
      if (iInterface instanceof InstallReferrerService) {
        return (InstallReferrerService) iInterface;
      }

      return new Proxy(binder);
    }

    public static class Proxy extends InstallReferrerProxy implements InstallReferrerService {

      /**
       * Writes the request Bundle, transacts, reads a Bundle back, then recycles the reply parcel,
       * so the reply must not be read afterwards.
       */
      @Override
      public final Bundle getInstallReferrer(Bundle bundle) throws RemoteException {
        final Parcel arg = newParcel();
        ToolbarDialogBaseBinding.writeParcelable(arg, bundle);
        final Parcel ret = transact(arg);
        final Bundle b = ToolbarDialogBaseBinding.readParcelable(ret, Bundle.CREATOR);
        ret.recycle();
        return b;
      }

      Proxy(IBinder binder) {
        super(binder);
      }
    }
  }

  Bundle getInstallReferrer(Bundle bundle) throws RemoteException;
}
