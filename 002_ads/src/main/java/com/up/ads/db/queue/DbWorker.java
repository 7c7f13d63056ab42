/*
 * Serialises database work onto one background HandlerThread. Callers enqueue DbOrder objects into
 * a shared list, and a delayed Runnable opens the writable database on first use, then drains the
 * list one batch at a time. A run of insert orders at the head of the list is executed in one
 * transaction, followed by onDataInserted for each distinct tag. Other orders run one at a time as
 * a query, a direct database callback or a plain SQL statement. The processing and scheduled flags
 * let enqueue post a new drain only when none is pending or running, and init must run before
 * enqueue because it creates the lock, list and handler.
 */
package com.up.ads.db.queue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.up.ads.core.db.helper.DbHelper;
import com.up.ads.core.db.helper.DbListener;
import com.up.ads.core.db.order.DbOrder;
import com.up.ads.core.db.order.DbOrderType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class DbWorker implements DbQueue {
    private DbHelper helper;
    /**
     * Created as a fair lock, so waiting threads acquire it roughly in arrival order.
     */
    private ReadWriteLock rwLock;
    private Lock readLock;
    private Lock writeLock;
    /**
     * Pending orders in arrival order; processOrders always consumes from the head.
     */
    private List<DbOrder> orders;
    /**
     * Created lazily on first registration; while it is null, no tags are collected and no
     * listeners are notified.
     */
    private Map<String, DbListener> listeners;
    /**
     * Set once the writable database is open; until then each drain retries opening it.
     */
    private boolean databaseOpen;
    /**
     * True while processOrders is looping over the list.
     */
    private boolean processing;
    /**
     * True from posting processOrders until it starts running.
     */
    private boolean scheduled;
    private Handler handler;
    private SQLiteDatabase database;

    @Override
    public void init(Context applicationContext, String name, int version) {
        // Each DbWorker starts its own looper thread named channelSDK, and every drain runs on
        // that thread.
        this.helper = new DbHelper(applicationContext, name, null, version);
        this.rwLock = new ReentrantReadWriteLock(true);
        this.readLock = this.rwLock.readLock();
        this.writeLock = this.rwLock.writeLock();
        this.orders = new ArrayList();
        HandlerThread handlerThread = new HandlerThread("channelSDK");
        handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper());
    }

    @Override
    public void enqueue(DbOrder order) {
        this.writeLock.lock();
        // An order already present by equals is not added a second time.
        if (!this.orders.contains(order)) {
            this.orders.add(order);
        }
        // The flags are copied while the lock is held, so the scheduling decision works from one
        // snapshot.
        boolean processingLocal = this.processing;
        boolean scheduledLocal = this.scheduled;
        this.writeLock.unlock();
        // A drain is posted 50 ms later only when none is running or pending. An order added
        // during a drain is picked up by that drain's loop instead.
        if (!processingLocal && !scheduledLocal) {
            this.scheduled = true;
            this.handler.postDelayed(this.processOrders, 50);
        }
    }

    @Override
    public void registerListener(String tag, DbListener dbListener) {
        // A null tag or listener is ignored, and a later listener for the same tag replaces the
        // earlier one.
        if (tag != null && dbListener != null) {
            if (this.listeners == null) {
                this.listeners = new ConcurrentHashMap<>();
            }
            this.listeners.put(tag, dbListener);
        }
    }

    /**
     * Runs on the handler thread. Each pass removes either a run of inserts or one other order
     * under the lock, then executes it after unlocking, so enqueue is not held up while SQL runs.
     */
    private Runnable processOrders = new Runnable() {
        @Override
        public void run() {
            List<DbOrder> grouped;
            // Cleared first, so an enqueue from this point can post another run if this one
            // returns early.
            DbWorker.this.scheduled = false;
            if (!DbWorker.this.databaseOpen) {
                try {
                    DbWorker.this.database = DbWorker.this.helper.getWritableDatabase();
                    DbWorker.this.databaseOpen = (DbWorker.this.database != null) && DbWorker.this.database.isOpen();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // If opening failed, the orders stay in the list until a later enqueue posts another
            // run, which retries the open.
            if (!DbWorker.this.databaseOpen) {
                return;
            }
            grouped = new ArrayList<DbOrder>();
            DbWorker.this.processing = true;
            boolean doTasks = true;
            while (true) {
                if (doTasks) {
                    DbOrder task = null;
                    grouped.clear();
                    DbWorker.this.readLock.lock();
                    if (DbWorker.this.orders.size() > 0) {
                        // Consecutive insert orders at the head of the queue are run in one transaction.
                        task = DbWorker.this.orders.get(0);
                        // Example: with [insert A, insert B, query Q], A and B move into grouped
                        // and the loop stops at Q, which stays in the list for the next pass.
                        while (task.type == DbOrderType.ALYDBOrderTypeInsertData) {
                            grouped.add(task);
                            DbWorker.this.orders.remove(task);
                            task = DbWorker.this.orders.size() > 0 ? DbWorker.this.orders.get(0) : null;
                            if (task == null) {
                                break;
                            }
                        }
                        // When the head is not an insert, it is taken alone, and task still refers
                        // to it for execution below.
                        if (grouped.size() == 0) {
                            DbWorker.this.orders.remove(task);
                        }
                    } else {
                        doTasks = false;
                        // Cleared under the lock: an order enqueued from now on schedules a new run.
                        DbWorker.this.processing = false;
                    }
                    DbWorker.this.readLock.unlock();
                    if (doTasks) {
                        try {
                            if (grouped.size() > 0) {
                                // tags gathers each distinct non-empty tag in the batch, and only
                                // when listeners exist.
                                ArrayList<String> tags = null;
                                if (DbWorker.this.listeners != null) {
                                    tags = new ArrayList<String>();
                                }
                                DbWorker.this.database.beginTransaction();
                                boolean transactionSuccessful = false;
                                try {
                                    for (DbOrder tmpTask : grouped) {
                                        if (!TextUtils.isEmpty(tmpTask.sql)) {
                                            DbWorker.this.database.execSQL(tmpTask.sql, tmpTask.args);
                                        }
                                        if (DbWorker.this.listeners != null && !TextUtils.isEmpty(tmpTask.tag) && tags != null && !tags.contains(tmpTask.tag)) {
                                            tags.add(tmpTask.tag);
                                        }
                                    }
                                    DbWorker.this.database.setTransactionSuccessful();
                                    DbWorker.this.database.endTransaction();
                                    // This flag tells the catch below whether endTransaction still
                                    // has to be called. An exception thrown by a listener after
                                    // this point must not end the transaction twice.
                                    transactionSuccessful = true;
                                    // Listeners are told about inserts only after the transaction
                                    // has been committed.
                                    if (DbWorker.this.listeners != null && tags.size() > 0) {
                                        for (String tmpTag : tags) {
                                            DbListener tmpListener = DbWorker.this.listeners.get(tmpTag);
                                            if (tmpListener != null) {
                                                tmpListener.onDataInserted(tmpTag);
                                            }
                                        }
                                    }
                                } catch (Throwable th) {
                                    if (!transactionSuccessful) {
                                        try {
                                            DbWorker.this.database.endTransaction();
                                        } catch (Throwable ignored) {
                                        }
                                    }
                                    th.printStackTrace();
                                } finally {
                                    // grouped is reused on the next pass, so it is emptied whether
                                    // or not the batch succeeded.
                                    grouped.clear();
                                }
                            } else if (task != null) {
                                // The cursor is passed to the callback wrapped in a CursorReader,
                                // and the callback then owns closing it. With no callback, the
                                // cursor is closed here.
                                if (!TextUtils.isEmpty(task.sql) && task.type == DbOrderType.ALYDBOrderTypeQueryData) {
                                    Cursor c = null;
                                    try {
                                        c = DbWorker.this.database.rawQuery(task.sql, null);
                                        CursorReader cr = new CursorReader();
                                        cr.setCursor(c);
                                        if (task.callback != null) {
                                            task.callback.onQueryResult(task, cr);
                                        } else if (c != null) {
                                            c.close();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        if (c != null) {
                                            c.close();
                                        }
                                    } catch (Throwable th) {
                                        throw th;
                                    }
                                } else if (task.type == DbOrderType.ALYDBOrderTypeExeVoidCall) {
                                    if (task.callback != null) {
                                        task.callback.onExecute(task, DbWorker.this.database);
                                    }
                                } else if (!TextUtils.isEmpty(task.sql) && (task.type == DbOrderType.ALYDBOrderTypeExeSql || task.type == DbOrderType.ALYDBOrderTypeResetSendState || task.type == DbOrderType.ALYDBOrderTypeDeleteData)) {
                                    Boolean returnValue = false;
                                    try {
                                        DbWorker.this.database.execSQL(task.sql);
                                        returnValue = true;
                                    } catch (Exception ignored) {
                                    }
                                    if (task.callback != null) {
                                        task.callback.onSqlExecuted(task, returnValue);
                                    }
                                }
                            }
                        } catch (Throwable th) {
                            // A failure in one order is logged, and the loop continues with the
                            // next order.
                            th.printStackTrace();
                        }
                    }
                } else {
                    // Reached on the pass after the list was found empty, which is where doTasks
                    // was set to false; the run ends here.
                    DbWorker.this.processing = false;
                    return;
                }
            }
        }
    };

}
