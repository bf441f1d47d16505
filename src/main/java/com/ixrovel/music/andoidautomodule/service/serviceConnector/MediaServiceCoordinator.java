/*
 * Tracks which single media source, music or radio, currently holds playback focus, and relays
 * in-app messages to registered listeners. The constructor registers an inner receiver with the
 * local broadcast manager. Its onReceive turns focus requests and releases into requestService and
 * releaseService calls, and passes sync, metadata and playback-state messages on to each listener.
 * Focus changes run under one lock: the previous holder is told to let go by a local release
 * broadcast, then listeners are notified and a state-changed broadcast goes out through the
 * context rather than the local manager.
 */
package com.ixrovel.music.andoidautomodule.service.serviceConnector;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

public class MediaServiceCoordinator {

    /**
     * The one type holding focus, where NONE means no holder. It is written only inside
     * synchronized(lock), and broadcastReleaseFocus reads it while that lock is held.
     */
    private ServiceType serviceType = ServiceType.NONE;
    private final Object lock = new Object();
    /**
     * Iterated in registration order by the receiver and by both focus methods, so each listener
     * sees every relayed message and every focus change.
     */
    private final List<ServiceStateListener> listeners = new ArrayList<>();
    private Context appContext;

    private ServiceCoordinatorReceiver receiver;

    public static final String ACTION_REQUEST_SERVICE_FOCUS = "com.ixrovel.media.REQUEST_FOCUS";
    public static final String ACTION_RELEASE_SERVICE_FOCUS = "com.ixrovel.media.RELEASE_FOCUS";
    public static final String ACTION_SERVICE_STATE_CHANGED = "com.ixrovel.media.STATE_CHANGED";
    public static final String ACTION_SYNC_SERVICES = "com.ixrovel.media.SYNC_SERVICES";



    /**
     * Intents carry the type as its enum name, the form that ServiceType.valueOf in the receiver
     * parses back.
     */
    public static final String EXTRA_SERVICE_TYPE = "service_type";
    public static final String EXTRA_IS_ACTIVE = "is_active";
    public static final String EXTRA_FORCE_STOP = "force_stop";
    public static final String ACTION_UPDATE_METADATA = "com.ixrovel.media.UPDATE_METADATA";
    public static final String ACTION_UPDATE_PLAYBACK_STATE = "com.ixrovel.media.UPDATE_PLAYBACK_STATE";


    public enum ServiceType {
        MUSIC, RADIO, NONE;

        /**
         * Returns a new array on each call, in declaration order, so a caller may change it
         * without touching the enum.
         */
        public static ServiceType[] allTypes() {
            return new ServiceType[]{MUSIC, RADIO, NONE};
        }
    }

    public interface ServiceStateListener {
        void onServiceStateChanged(ServiceType type, boolean isActive);

        /**
         * These three hooks default to doing nothing, so a listener overrides only the messages it
         * needs.
         */
        default void onSyncRequested() {
        }
        default void onMetadataUpdated(Bundle metadata) {}
        default void onPlaybackStateUpdated(int state, long position) {}
    }

    public ServiceType initialType=ServiceType.NONE;
    /**
     * Keeps the application context so the coordinator holds no shorter-lived context, and
     * registers the receiver at once so messages are handled from construction on.
     */
    private MediaServiceCoordinator(Context context) {
        this.appContext = context.getApplicationContext();
        registerReceivers();

    }

    private void registerReceivers() {
        receiver = new ServiceCoordinatorReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_REQUEST_SERVICE_FOCUS);
        filter.addAction(ACTION_RELEASE_SERVICE_FOCUS);
        filter.addAction(ACTION_SYNC_SERVICES);
        filter.addAction(ACTION_UPDATE_METADATA);
        filter.addAction(ACTION_UPDATE_PLAYBACK_STATE);

        // The receiver is registered with the local broadcast manager, so on every version only
        // broadcasts sent from within this app reach it.
        LocalBroadcastManager.getInstance(appContext).registerReceiver(receiver, filter);


    }

    private class ServiceCoordinatorReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (ACTION_REQUEST_SERVICE_FOCUS.equals(action)) {
                // valueOf is case-sensitive. It throws NullPointerException when the extra is
                // missing and IllegalArgumentException for an unknown name, and both are
                // swallowed. For example, "RADIO" requests RADIO, while "radio" or no extra is
                // ignored.
                String serviceType = intent.getStringExtra(EXTRA_SERVICE_TYPE);
                // A missing force_stop extra counts as false.
                boolean force = intent.getBooleanExtra(EXTRA_FORCE_STOP, false);
                try {
                    ServiceType type = ServiceType.valueOf(serviceType);
                    requestService(type, force);
                } catch (IllegalArgumentException | NullPointerException ignored) {
                }

            } else if (ACTION_RELEASE_SERVICE_FOCUS.equals(action)) {
                String serviceType = intent.getStringExtra(EXTRA_SERVICE_TYPE);
                try {
                    ServiceType type = ServiceType.valueOf(serviceType);
                    releaseService(type);
                } catch (IllegalArgumentException | NullPointerException ignored) {
                }

            } else if (ACTION_SYNC_SERVICES.equals(action)) {
                // Notify all listeners to sync their state
                for (ServiceStateListener l : listeners) {
                    l.onSyncRequested();
                }
            }
            else if (ACTION_UPDATE_METADATA.equals(action)) {
                // A message without a bundle under this key is dropped rather than passed to
                // listeners as null.
                Bundle metadata = intent.getBundleExtra("metadata");
                if (metadata != null) {
                    for (ServiceStateListener l : listeners) {
                        l.onMetadataUpdated(metadata);
                    }
                }
            }
            else if (ACTION_UPDATE_PLAYBACK_STATE.equals(action)) {
                // Missing extras fall back to state 0 and position 0, which listeners receive
                // unchanged.
                int state = intent.getIntExtra("playback_state", 0);
                long position = intent.getLongExtra("position", 0);
                for (ServiceStateListener l : listeners) {
                    l.onPlaybackStateUpdated(state, position);
                }
            }


        }
    }

    /**
     * Always returns true. Example: with MUSIC holding focus, requestService(RADIO, true) sends a
     * local release for MUSIC with force_stop true, stores RADIO, calls each listener with (RADIO,
     * true) and broadcasts the same. Requesting MUSIC while MUSIC holds focus returns at once and
     * sends nothing.
     */
    public boolean requestService(ServiceType type, boolean forceStop) {
        synchronized (lock) {
            if (serviceType == type) {
                return true;
            }

            if (serviceType != ServiceType.NONE) {
                // Must run before serviceType is reassigned, because it reads the field to name
                // the type being released. Its intent also matches this class's own receiver.
                // Local broadcasts are delivered later on the main thread, when serviceType
                // already holds the new type, so the resulting releaseService call for the old
                // type changes nothing.
                broadcastReleaseFocus(forceStop);
            }
            serviceType = type;
            notifyStateChanged(type, true);
            broadcastStateChanged(type, true);



            return true;
        }
    }



    private void broadcastReleaseFocus(boolean forceStop) {
        Intent intent = new Intent(ACTION_RELEASE_SERVICE_FOCUS);
        intent.putExtra(EXTRA_SERVICE_TYPE, serviceType.name());
        intent.putExtra(EXTRA_FORCE_STOP, forceStop);
        LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
    }

    private void broadcastStateChanged(ServiceType type, boolean isActive) {
        Intent intent = new Intent(ACTION_SERVICE_STATE_CHANGED);
        intent.putExtra(EXTRA_SERVICE_TYPE, type.name());
        intent.putExtra(EXTRA_IS_ACTIVE, isActive);
        // Sent through the context, not the local manager, so local receivers such as this class's
        // own never get it; the coordinator's filter also leaves this action out.
        appContext.sendBroadcast(intent);
    }

    private void notifyStateChanged(ServiceType type, boolean isActive) {
        for (ServiceStateListener l : listeners) {
            l.onServiceStateChanged(type, isActive);
        }
    }

    /**
     * Only the current holder can release, so releasing a type that does not hold focus does
     * nothing. Calling it with NONE while nothing holds focus still notifies listeners and
     * broadcasts (NONE, false).
     */
    public void releaseService(ServiceType type) {
        synchronized (lock) {
            if (serviceType == type) {
                serviceType = ServiceType.NONE;
                notifyStateChanged(type, false);
                broadcastStateChanged(type, false);
            }
        }
    }



}
