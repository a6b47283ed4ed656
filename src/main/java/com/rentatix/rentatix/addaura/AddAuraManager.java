package com.rentatix.rentatix.addaura;

import android.os.Handler;
import android.os.Looper;

import com.rentatix.rentatix.interfaces.DownloadObserverCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Watches the worlds (or shared channels) of newly added auras until the sync has downloaded them,
 * then tells the download observer (the tracking screen) and the listeners (the organizer).
 * The sync reports each id it has downloaded or failed to download with downloaded/failed.
 */
public final class AddAuraManager {
    private final Map<String, ObservableAura> observed = new HashMap<String, ObservableAura>();
    private final List<DownloadObserverCallback> listeners = new ArrayList<DownloadObserverCallback>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private DownloadObserverCallback downloadObserver;

    public AddAuraManager() {
    }

    /**
     * Watches the world or channel id for the aura described by observableAura.
     */
    public final synchronized void addObserver(String id, ObservableAura observableAura) {
        if (id != null) {
            observed.put(id, observableAura);
        }
    }

    /** The one observer shown the result (null while no screen wants it). */
    public final synchronized void setDownloadObserver(DownloadObserverCallback observer) {
        this.downloadObserver = observer;
    }

    public final synchronized void addListener(DownloadObserverCallback listener) {
        listeners.add(listener);
    }

    public final synchronized void removeListener(DownloadObserverCallback listener) {
        listeners.remove(listener);
    }

    /** Called by the sync once the world or channel id is stored locally. */
    public final void downloaded(String id) {
        report(id, true);
    }

    /** Called by the sync when the world or channel id could not be downloaded. */
    public final void failed(String id) {
        report(id, false);
    }

    private void report(String id, final boolean complete) {
        final ObservableAura aura;
        final List<DownloadObserverCallback> targets = new ArrayList<DownloadObserverCallback>();
        synchronized (this) {
            aura = observed.remove(id);
            if (aura == null) {
                return;
            }
            if (downloadObserver != null) {
                targets.add(downloadObserver);
            }
            targets.addAll(listeners);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadObserverCallback target : targets) {
                    if (complete) {
                        target.onDownloadComplete(aura);
                    } else {
                        target.onDownloadFailed(aura);
                    }
                }
            }
        });
    }

    public final synchronized void release() {
        observed.clear();
        listeners.clear();
        downloadObserver = null;
    }
}
