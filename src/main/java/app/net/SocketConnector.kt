package app.net

import socket.SocketManager

/** Starts the manager's connection. */
class SocketConnector(private val manager: SocketManager) {
    fun connect() {
        manager.getSocket()?.connect()
    }
}
