/*
 * Reads the device's advertising ID in one of two ways. One uses the Play services
 * AdvertisingIdClient, which yields an empty string on failure. The other binds to the
 * advertising-ID service and talks to it over raw Binder transactions. fetchAdInfo blocks in
 * ServiceWaiter until the connection callback hands over the binder, asks IdServiceProxy for the
 * ID and the limit-tracking flag, and unbinds on every exit.
 */
package com.up.ads.uff3f.identifier;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.up.ads.uff3f.decode.ApiKeys;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;

public class AdInfoFetcher {


    /**
     * Gives "" when the client throws or returns no info; a null ID from the client is passed
     * through as null.
     */
    public static String getAdvertisingId(Context context) {
        String id = "";
        try {
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
            if (info != null) {
                id = info.getId();
            }
        } catch (Throwable t) {
            return id;
        }
        return id;
    }

    /**
     * Refuses the main thread because takeBinder blocks until onServiceConnected, and that
     * callback is delivered on the main thread, so waiting there would never end.
     */
    public static AdInfo fetchAdInfo(Context context) throws IOException {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot be called from the main thread");
        }
        try {
            PackageManager pm = context.getPackageManager();
            pm.getPackageInfo(ApiKeys.GOOGLE_PLAY_PACKAGE, 0);
        } catch (Throwable e) {
        }
        ServiceWaiter serviceWaiter = new ServiceWaiter();
        Intent intent = new Intent(ApiKeys.ADVERTISING_ACTION);
        intent.setPackage(ApiKeys.ADVERTISING_PACKAGE);
        try {
            // If bindService returns false, control falls through to the IOException after the
            // finally. A thrown error, including an interrupt while waiting, is wrapped in
            // IOException with the thread's interrupt flag restored.
            if (context.bindService(intent, serviceWaiter, Context.BIND_AUTO_CREATE)) {
                IdServiceProxy service = new IdServiceProxy(serviceWaiter.takeBinder());
                return new AdInfo(service.getId(), service.queryLimitAdTracking(true));
            }
        } catch (Throwable t) {
            if (t instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            throw new IOException("Google Play connection failed", t);
        } finally {
            // Unbinding runs on every path, including the one where bindService returned false.
            context.unbindService(serviceWaiter);
        }
        throw new IOException("Google Play connection failed");
    }

    /**
     * Immutable pair of the ID and the limit-ad-tracking flag; only the ID has a getter.
     */
    public static final class AdInfo {

        private final String advertisingId;

        private final boolean limitAdTracking;


        AdInfo(String advertisingId, boolean limitAdTracking) {
            this.advertisingId = advertisingId;
            this.limitAdTracking = limitAdTracking;
        }


        public String getAdvertisingId() {
            return advertisingId;
        }


    }

    /**
     * Bridges the asynchronous bind callback to the waiting thread through a blocking queue with
     * room for one binder.
     */
    private static final class ServiceWaiter implements ServiceConnection {

        boolean retrieved = false;

        private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<IBinder>(1);

        /**
         * May be called once per instance, and a second call throws IllegalStateException. take
         * has no timeout, so if the service never connects the caller waits until it is
         * interrupted.
         */
        public IBinder takeBinder() throws InterruptedException {
            if (retrieved) {
                throw new IllegalStateException();
            }
            retrieved = true;
            return binderQueue.take();
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                binderQueue.put(service);
            } catch (InterruptedException ignored) {
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

    }

    /**
     * Hand-written Binder client. Each call writes the interface token, sends a fixed transaction
     * code, and reads an exception header before the result.
     */
    private static final class IdServiceProxy implements IInterface {

        private IBinder remote;

        public IdServiceProxy(IBinder iBinder) {
            remote = iBinder;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        public String getId() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(ApiKeys.ADVERTISING_DESCRIPTOR);
                remote.transact(1, data, reply, 0);
                // readException rethrows any exception the remote side wrote, so a service error
                // surfaces as an exception rather than a wrong value.
                reply.readException();
                return reply.readString();
            } finally {
                // Both parcels go back to the pool even when transact or readException throws.
                reply.recycle();
                data.recycle();
            }
        }

        public boolean queryLimitAdTracking(boolean value) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(ApiKeys.ADVERTISING_DESCRIPTOR);
                // The boolean goes out as 1 or 0; the reply int is read back the same way, with
                // non-zero meaning true.
                data.writeInt(value ? 1 : 0);
                remote.transact(2, data, reply, 0);
                reply.readException();
                return reply.readInt() != 0;
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

    }
}
