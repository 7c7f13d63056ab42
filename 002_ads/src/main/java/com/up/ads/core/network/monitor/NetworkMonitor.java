package com.up.ads.core.network.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.up.channel.Util;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Watches the app's connectivity broadcasts and tells its listeners when the network changes. */
public class NetworkMonitor extends BroadcastReceiver {

    private static NetworkMonitor instance;
    private final List<NetworkListener> listeners = new CopyOnWriteArrayList<>();
    private boolean connected;

    public static synchronized NetworkMonitor getInstance() {
        if (instance == null) {
            instance = new NetworkMonitor();
        }
        return instance;
    }

    /** Starts watching the network from the given context (the SDK's start). */
    public void register(Context context) {
        connected = Util.isNetworkAvailable(context);
        context.getApplicationContext().registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void addListener(NetworkListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean wasConnected = connected;
        connected = Util.isNetworkAvailable(context);
        for (NetworkListener listener : listeners) {
            listener.onNetworkChanged(connected, wasConnected);
        }
    }
}
