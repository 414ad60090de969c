/*
 * Wraps Context.bindService and unbindService for the whole process through one singleton created
 * on first use. bind refuses a component whose package has the stopped flag, records ordinary
 * connections in a concurrent map, and drops the record if binding throws or returns false. unbind
 * checks that map to choose which connection to pass to unbindService, and always removes the
 * record afterwards. (The library's own untracked connection type is internal to Play Services, so
 * every connection is tracked here.)
 */
package app.connection;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.wrappers.Wrappers;

import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public final class ConnectionTracker {
    public static volatile ConnectionTracker instance;
    public static final Object lock = new Object();
    /**
     * Maps each tracked connection to itself. bind adds entries with putIfAbsent, and both methods
     * remove them.
     */
    public final ConcurrentHashMap bindings = new ConcurrentHashMap<>();

    /**
     * Uses double-checked locking. The volatile field publishes the finished instance to other
     * threads, and the second null check inside the lock stops two racing callers from each
     * building a tracker.
     */
    public static ConnectionTracker getInstance() {
        if (ConnectionTracker.instance == null) {
            Object lock;
            lock = ConnectionTracker.lock;
            synchronized (lock) {
                if (ConnectionTracker.instance == null) {
                    ConnectionTracker.instance = new ConnectionTracker();
                }
            }
        }
        ConnectionTracker instance = ConnectionTracker.instance;
        Preconditions.checkNotNull(instance);
        return instance;
    }

    public final void unbind(Context context, ServiceConnection connection) {
        {
            ConcurrentHashMap bindings = this.bindings;
            // Only connections that bind recorded are looked up here; any other connection falls
            // through to the direct unbind below.
            if (bindings.containsKey(connection)) {
                try {
                    ServiceConnection tracked = (ServiceConnection) bindings.get(connection);
                    try {
                        context.unbindService(tracked);
                    } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException e) {
                        RuntimeException ignored = e;
                    }
                } finally {
                    // The record is removed even when unbindService throws a type not caught
                    // above, so the map never keeps a connection that was asked to unbind.
                    bindings.remove(connection);
                }
                return;
            }
        }
        // The three listed exception types from unbinding are swallowed, so this path never throws
        // them to the caller.
        try {
            context.unbindService(connection);
        } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException e) {}
    }

    public final boolean bind(Context context, String callerName, Intent intent, ServiceConnection connection, int flags,
            Executor executor) {
        ComponentName component = intent.getComponent();
        l1: {
            if (component != null) {
                String packageName = component.getPackageName();
                "com.google.android.gms".equals(packageName);
                try {
                    // 0x200000 is ApplicationInfo.FLAG_STOPPED
                    if ((Wrappers.packageManager(context).getApplicationInfo(packageName, 0).flags & 0x200000) == 0) {
                        break l1;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // A package that cannot be found is not treated as stopped, so binding goes
                    // ahead.
                    break l1;
                }
                Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
                return false;
            }
        }
        boolean bound;
        {
            ConcurrentHashMap bindings = this.bindings;
            // putIfAbsent returns the value already stored. Because values equal their keys, the
            // warning fires only when a different object that is equal to this connection was
            // stored earlier.
            ServiceConnection previous = (ServiceConnection) bindings.putIfAbsent(connection, connection);
            if (previous != null && connection != previous) {
                Log.w("ConnectionTracker",
                        String.format("Duplicate binding with the same ServiceConnection: %s, %s, %s.", connection, callerName,
                        intent.getAction()));
            }
            if (executor == null) {
                executor = null;
            }
            try {
                // The executor overload of bindService is used only on API 29 or later and only
                // with a non-null executor; every other case uses the classic overload.
                if (Build.VERSION.SDK_INT >= 29 && executor != null) {
                    bound = context.bindService(intent, flags, executor, connection);
                } else {
                    bound = context.bindService(intent, connection, flags);
                }
            } catch (Throwable e) {
                // The record is removed before rethrowing, so the map holds only connections whose
                // bind call did not throw.
                bindings.remove(connection, connection);
                throw e;
            }
            // A false return is handled like a failed bind: the record is removed and false is
            // returned.
            if (!bound) {
                bindings.remove(connection, connection);
                return false;
            }
        }
        return bound;
    }
}
