/*
 * Plain holders for a booth channel's socket message. Every field is nullable and null by default,
 * so any part may be absent.
 */
package app.net

/** A booth channel's socket message: {"channel":…,"content":{"type":…,"payload":{"action":…,"item":{…}}}}. */
class SocketMessage(val channel: String? = null, val content: Content? = null) {
    class Content(val type: String? = null, val payload: Payload? = null)
    class Payload(val action: String? = null, val item: Item? = null)
    class Item(val spotlight: Int? = null, val status: String? = null)
}
