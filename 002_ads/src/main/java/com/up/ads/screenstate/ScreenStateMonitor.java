/*
 * Polls every 500 ms on the shared worker handler for whether the app's process looks
 * backgrounded. When that flips from false to true, it records the time and, after a further 1000
 * ms, hands that time to the listener. A receiver for the system close-dialogs broadcast records
 * home-key and recent-apps presses and cancels a pending notification. As a result, a transition
 * within 1000 ms of such a press does not reach the listener. start must be called before anything
 * is reported, and stop cancels polling and unregisters the receiver; all state is static, so one
 * listener is served at a time.
 */
package com.up.ads.screenstate;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.up.ads.UPAdsSdk;
import com.up.ads.analytics.task.TrackedRunnable;
import com.up.ads.uff3f.identifier.ThreadHelper;

import java.util.List;

public class ScreenStateMonitor {

    /**
     * Receives the transition time; stop sets it to null, and notifyTask skips the call while it
     * is null.
     */
    private static TimeListener listener;

    /**
     * Result of isAppInBackground from the previous poll; a change from false to true is what
     * triggers a notification.
     */
    private static boolean lastActive;
    /**
     * Wall-clock time of the latest false-to-true transition, which is the value passed to the
     * listener.
     */
    private static long lastActiveTime;
    /**
     * Wall-clock time of the latest home-key or recent-apps press; zero means none has been seen
     * since start.
     */
    private static long lastDialogTime;

    /**
     * Runs on the worker handler and reposts itself at the end of each pass, so one start call
     * keeps it polling until stop removes it.
     */
    private static TrackedRunnable activeCheckTask = new TrackedRunnable(new Runnable() {
        @Override
        public void run() {
            try {
                boolean active = isAppInBackground();
                if (!lastActive && active) {
                    lastActiveTime = System.currentTimeMillis();
                    // With no recorded press the notification is always scheduled; otherwise only
                    // when the press is more than 1000 ms away. For example, a press at 10000 and
                    // a transition at 10400 differ by 400, so nothing is posted.
                    if (lastDialogTime == 0) {
                        ThreadHelper.postToWorkerDelayed(notifyTask, 1000);
                    } else {
                        if (Math.abs(lastActiveTime - lastDialogTime) > 1000) {
                            ThreadHelper.postToWorkerDelayed(notifyTask, 1000);
                        }
                    }
                }
                lastActive = active;
                // The repost sits inside the try, so anything thrown earlier in the pass ends the
                // polling chain.
                scheduleActiveCheck();
            } catch (Throwable e) {
            }
        }
    });

    /**
     * Posted with a 1000 ms delay so that a close-dialogs broadcast arriving just after the
     * transition can still remove it from the worker.
     */
    private static TrackedRunnable notifyTask = new TrackedRunnable(new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onTime(lastActiveTime);
            }
        }
    });

    /**
     * Clears the stored times before polling so a press time from an earlier run cannot suppress
     * new notifications. Calling start twice without stop posts the poll task again, so two chains
     * run.
     */
    public static void start(TimeListener l) {
        try {
            listener = l;
            resetState();
            registerDialogReceiver();
            scheduleActiveCheck();
        } catch (Throwable e) {
        }
    }

    private static void resetState() {
        lastActive = false;
        lastActiveTime = 0;
        lastDialogTime = 0;
    }

    private static BroadcastReceiver dialogReceiver;

    /**
     * The null check keeps repeated start calls from registering a second receiver.
     */
    private static void registerDialogReceiver() {
        if (dialogReceiver != null) {
            return;
        }
        dialogReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Only the broadcast's "reason" extra separates a home-key or recent-apps press
                // from other dialog closes.
                if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                    String reason = intent.getStringExtra("reason");
                    if (reason != null) {
                        if (reason.equals("homekey") || reason.equals("recentapps"))
                            lastDialogTime = System.currentTimeMillis();
                    }
                }
                // Once any press has been recorded, every later close-dialogs broadcast also
                // cancels a queued notification.
                if (lastDialogTime > 0) {
                    ThreadHelper.removeFromWorker(notifyTask);
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // Registered on the application context, which is the same context stop unregisters from.
        UPAdsSdk.getContext().getApplicationContext().registerReceiver(dialogReceiver, intentFilter);
    }

    private static void scheduleActiveCheck() {
        ThreadHelper.postToWorkerDelayed(activeCheckTask, 500);
    }

    /**
     * Cancels the queued poll and drops the listener, so a notification already queued finds a
     * null listener and does nothing.
     */
    public static void stop() {
        try {
            ThreadHelper.removeFromWorker(activeCheckTask);
            listener = null;
            if (dialogReceiver != null) {
                UPAdsSdk.getContext().getApplicationContext().unregisterReceiver(dialogReceiver);
                dialogReceiver = null;
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Returns true when the app looks backgrounded. On Lollipop and older, it is true when no
     * process entry with the package name has foreground importance. On newer versions, only the
     * first entry of getRunningAppProcesses is compared with IMPORTANCE_BACKGROUND. Anything
     * thrown, such as for a null or empty list, gives false.
     */
    private static boolean isAppInBackground() {
        boolean active = false;
        try {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                active = !hasForegroundProcess(UPAdsSdk.getContext().getApplicationContext());
            } else {
                ActivityManager am = (ActivityManager) UPAdsSdk.getContext().getApplicationContext()
                        .getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> pis = am.getRunningAppProcesses();
                ActivityManager.RunningAppProcessInfo pi = pis.get(0);
                if (pi != null) {
                    active = pi.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
                }
            }
        } catch (Throwable e) {
        }
        return active;
    }

    /**
     * Entries are matched on the package name, so only the process named exactly like the package
     * counts; a null list or any error gives false.
     */
    private static boolean hasForegroundProcess(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> pis = am.getRunningAppProcesses();
            if (pis == null) {
                return false;
            }
            for (ActivityManager.RunningAppProcessInfo pi : pis) {
                if (pi.processName.equals(context.getPackageName())) {
                    if (pi.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        return true;
                    }
                }
            }
        } catch (Throwable e) {
        }
        return false;
    }

    public interface TimeListener {

        void onTime(long time);
    }
}
