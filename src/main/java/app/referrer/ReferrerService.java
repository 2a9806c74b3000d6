/*
 * Binder interface for requesting the install referrer as a Bundle, with a proxy that marshals the
 * call across processes. ReferrerServiceProxy.getInstallReferrer writes the interface token, a
 * presence flag and the request Bundle, then sends transaction code 1 through the wrapped binder.
 * It rebuilds the reply as a Bundle, or returns null when the remote side marks it absent.
 */
package app.referrer;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.binder.Binder;
import app.binder.BinderProxy;
import app.binder.ReferrerConstants;

public interface ReferrerService extends IInterface {

    public abstract class ReferrerServiceStub extends Binder implements ReferrerService {
        public static final int protocolVersion = 0;

        public final static class ReferrerServiceProxy extends BinderProxy implements ReferrerService {
            @Override
            public final Bundle getInstallReferrer(Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken("com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
                int version = ReferrerConstants.protocolVersion;

                // The flag 1 always says a Bundle follows, and writeToParcel is called on it, so a
                // null bundle throws before any transaction.
                data.writeInt(1);
                bundle.writeToParcel(data, 0);
                Parcel reply = Parcel.obtain();
                try {
                    binder.transact(1, data, reply, 0);
                    // readException rethrows an exception the remote side wrote into the reply; on
                    // failure the reply is recycled before rethrowing, while finally recycles data
                    // on every path.
                    reply.readException();
                } catch (RuntimeException | RemoteException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
                // A leading int of 0 means no Bundle came back; otherwise the Bundle is read from
                // the rest of the reply, which is then recycled.
                Bundle result = reply.readInt() == 0 ? null : (Bundle) Bundle.CREATOR.createFromParcel(reply);
                reply.recycle();
                return result;
            }

            public ReferrerServiceProxy(IBinder iBinder) {
                super(iBinder);
            }
        }
    }

    Bundle getInstallReferrer(Bundle bundle) throws RemoteException;
}
