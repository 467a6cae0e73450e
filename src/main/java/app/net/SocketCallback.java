package app.net;

import android.content.Context;
import android.util.Log;

import app.common.ui.PreferenceStore;

import com.torritra.di.Store;

import com.torritra.bdc2023.R;

import org.json.JSONObject;

import socket.SocketManager;

/**
 * Socket emitter listener with two roles chosen by the constructor. Kind 0 forwards the first
 * event argument to the SocketManager as a "Connect" event. Kind 1 parses the first argument as a
 * JSON handshake and saves its socketSessionId in the shared preference store. Exceptions in
 * either path, including a missing argument, are caught and dropped, so a bad payload leaves state
 * unchanged.
 */
public final class SocketCallback implements io.socket.emitter.Emitter.Listener {
    public final int kind;
    public final Object target;

    @Override
    public final void call(Object... value) {
        switch (this.kind) {
            case 0: {
                SocketManager manager = (SocketManager) this.target;
                try {
                    manager.onSocketEvent("Connect", value[0].toString());
                } catch (Exception e) {
                }
                break;
            }
            case 1: {
                Context context = (Context) this.target;
                try {
                    Log.e("Socket", " handshake " + value[0]);
                    // Example: {"connected":true,"socketSessionId":"abc"} stores abc under
                    // SocketSessionId. If connected is false or the id is missing, nothing is
                    // stored.
                    JSONObject json = new JSONObject(value[0].toString());
                    // Stores the session id once the server confirms the connection.
                    if (json.has("connected") && json.getBoolean("connected") && json.has("socketSessionId")) {
                        // The store is created lazily from the given context when none exists,
                        // with the same preference name that FileChromeClient builds from the app
                        // name and Store.eventType.
                        if (PreferenceStore.instance == null) {
                            PreferenceStore.instance = new PreferenceStore();
                            PreferenceStore created = PreferenceStore.instance;
                            if (created != null) {
                                created.preferences = context.getSharedPreferences("TORRITRA_APP_" + context.getString(R.string.app_name) + "_" + Store.eventType, 0);
                            }
                        }

                        PreferenceStore store = PreferenceStore.instance;
                        if (store != null) {
                            store.putString("SocketSessionId", json.getString("socketSessionId"));
                        }
                    }
                } catch (Exception e) {
                }
                break;
            }
            // Any other kind ignores the event.
            default: return;
        }
    }

    public SocketCallback(SocketManager manager) {
        super();
        this.kind = 0;
        this.target = manager;
    }

    public SocketCallback(Context context) {
        super();
        this.kind = 1;
        this.target = context;
    }
}
