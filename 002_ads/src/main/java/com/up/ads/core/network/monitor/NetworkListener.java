package com.up.ads.core.network.monitor;

/** Told by {@link NetworkMonitor} when the network comes or goes. */
public interface NetworkListener {
    void onNetworkChanged(boolean connected, boolean wasConnected);
}
