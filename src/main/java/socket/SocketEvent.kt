package socket

/** EventBus: a message that arrived on the socket; data is its JSON. */
class SocketEvent(val data: Any?)

/** {"channel":…,"data":{"type":…,"payload":{"data":{"isLive":…}}}} */
class SocketPayload(val channel: String? = null, val data: SocketData? = null) {
    class SocketData(val type: String? = null, val payload: Payload? = null)
    class Payload(val data: LiveData? = null)
    class LiveData(val isLive: Any? = null)
}
