package app.net

import io.socket.client.Socket

/** One subscription message (event with its payload) on a socket; released, it sends no more. */
class SocketEmitter(private var socket: Socket?, private val event: String, private val payload: String) {
    fun emit() {
        socket?.emit(event, payload)
    }

    fun release() {
        socket = null
    }
}
