/*
 * Base for a Binder client proxy. newParcel prepares a request stamped with the service's
 * interface descriptor, and transact sends it and returns the reply, which the caller then owns
 * and must recycle.
 */
package app.installreferrer;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class InstallReferrerProxy implements IInterface {

  private final String descriptor;
  private final IBinder remote;

  protected final Parcel newParcel() {
    final Parcel parcel = Parcel.obtain();
    parcel.writeInterfaceToken(descriptor);
    return parcel;
  }

  protected final Parcel transact(Parcel parcel) throws RemoteException {
    final Parcel reply = Parcel.obtain();

    try {
      // Transaction code 1 with flags 0 makes a blocking call, and readException rethrows any
      // exception that the remote side reported.
      remote.transact(1, parcel, reply, 0);
      reply.readException();
    } catch (RuntimeException e) {
      reply.recycle();
      throw e;
    } finally {
      parcel.recycle();
    }

    return reply;
  }

  protected InstallReferrerProxy(IBinder iBinder) {
    this.remote = iBinder;
    this.descriptor = "com.google.android.finsky.externalreferrer.IGetInstallReferrerService";
  }

  @Override
  public final IBinder asBinder() {
    return this.remote;
  }
}
