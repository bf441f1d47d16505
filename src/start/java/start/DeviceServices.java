package start;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the device does for the app's own services (declared in the manifest), which Robolectric
 * only records: startService creates the service once and delivers the intent to onStartCommand;
 * bindService hands each connection the binder of its own service, creating it for
 * BIND_AUTO_CREATE; a bind without that flag connects only once the service runs. Intents for
 * anything else go to Robolectric as before. Registered for the start and the tests in
 * robolectric.properties.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class DeviceServices extends ShadowContextImpl {

    static {
        // Retrofit picks its platform once, from java.vm.name: on the device ("Dalvik") it hands
        // enqueued calls' callbacks to the main thread, as the app's callbacks expect.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, DeviceServices.class.getClassLoader());
        } catch (ClassNotFoundException ignored) {
            // no Retrofit on this class path
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    private static final Map<ComponentName, Service> running = new HashMap<>();
    private static final Map<ComponentName, List<Object[]>> waiting = new HashMap<>();
    private static final Map<ServiceConnection, ComponentName> bound = new HashMap<>();
    private static int startId;
    private static Object application;

    /**
     * The services of one application: a new test's application is a new process, which starts
     * with none running; the previous process's services end with it.
     */
    static void forThisApplication() {
        Object now = org.robolectric.RuntimeEnvironment.getApplication();
        if (application != now) {
            application = now;
            for (Service service : running.values()) {
                try {
                    service.onDestroy();
                } catch (RuntimeException ignored) {
                    // that process is gone
                }
            }
            running.clear();
            waiting.clear();
            bound.clear();
        }
    }

    @Implementation
    protected ComponentName startService(Intent intent) {
        ComponentName name = appService(intent);
        if (name == null) {
            return super.startService(intent);
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // As on a device, a start from another thread reaches the service on the main thread.
            main(() -> startService(intent));
            return name;
        }
        super.startService(intent);
        Service service = runningService(name, intent);
        int id = ++startId;
        main(() -> service.onStartCommand(intent, 0, id));
        return name;
    }

    @Implementation
    protected ComponentName startForegroundService(Intent intent) {
        return startService(intent);
    }

    @Implementation
    protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
        ComponentName name = appService(intent);
        if (name == null) {
            return super.bindService(intent, connection, flags);
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // As with a start, a bind from another thread reaches the service on the main thread.
            main(() -> bindService(intent, connection, flags));
            return true;
        }
        bound.put(connection, name);
        if (!running.containsKey(name) && (flags & Context.BIND_AUTO_CREATE) == 0) {
            waiting.computeIfAbsent(name, k -> new ArrayList<>()).add(new Object[]{intent, connection});
            return true;
        }
        connect(runningService(name, intent), name, intent, connection);
        return true;
    }

    @Implementation
    protected void unbindService(ServiceConnection connection) {
        if (bound.remove(connection) == null) {
            super.unbindService(connection);
            return;
        }
        for (List<Object[]> list : waiting.values()) {
            list.removeIf(w -> w[1] == connection);
        }
    }

    private Service runningService(ComponentName name, Intent intent) {
        Service service = running.get(name);
        if (service == null) {
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(name.getClassName());
                service = Robolectric.buildService(type, intent).create().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            running.put(name, service);
            List<Object[]> list = waiting.remove(name);
            if (list != null) {
                for (Object[] w : list) {
                    connect(service, name, (Intent) w[0], (ServiceConnection) w[1]);
                }
            }
        }
        return service;
    }

    private static void connect(Service service, ComponentName name, Intent intent, ServiceConnection connection) {
        IBinder binder = service.onBind(intent);
        main(() -> {
            if (bound.get(connection) != null) {
                connection.onServiceConnected(name, binder);
            }
        });
    }

    private static void main(Runnable work) {
        new Handler(Looper.getMainLooper()).post(work);
    }

    /** The component of one of the app's declared services that {@code intent} names, or null. */
    private ComponentName appService(Intent intent) {
        forThisApplication();
        ComponentName name = intent.getComponent();
        if (name == null) {
            return null;
        }
        try {
            ((Context) application).getPackageManager().getServiceInfo(name, 0);
            return name;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
