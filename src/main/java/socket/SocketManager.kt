package socket

import android.content.Context
import android.util.Log
import app.common.ui.PreferenceStore
import app.net.SocketCallback
import app.net.SocketConnector
import com.torritra.di.Store
import io.socket.client.IO
import io.socket.client.Socket
import org.greenrobot.eventbus.EventBus

/**
 * The app's Socket.IO connection to the backend (Store.socketUrl), signed with the access token.
 * Every "message" that arrives is handed to the screens as an EventBus SocketEvent.
 */
class SocketManager(private val context: Context) {
    private var socket: Socket? = null

    fun getSocket(): Socket? = socket

    /** Opens the connection for the current access token (once). */
    fun connect() {
        if (socket != null) return
        val options = IO.Options.builder()
            .setQuery("token=" + (PreferenceStore.getInstance(context)?.getString("AccessToken", "") ?: ""))
            .build()
        val created = IO.socket(Store.socketUrl, options)
        created.on(Socket.EVENT_CONNECT, SocketCallback(this))
        created.on("handshake", SocketCallback(context))
        created.on("message") { args -> if (args.isNotEmpty()) EventBus.getDefault().post(SocketEvent(args[0].toString())) }
        socket = created
        SocketConnector(this).connect()
    }

    fun disconnect() {
        socket?.disconnect()
        socket?.off()
        socket = null
    }

    fun onSocketEvent(event: String, data: String) {
        Log.d("Socket", "$event $data")
    }
}
