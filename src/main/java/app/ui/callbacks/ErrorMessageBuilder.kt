package app.ui.callbacks

import com.torritra.models.common.CommonResponse

object ErrorMessageBuilder {
    /** The backend's message for a failed answer, else its error code. */
    @JvmStatic
    fun build(response: CommonResponse<*>): String =
        response.error?.message?.takeIf { it.isNotEmpty() } ?: response.error?.code ?: ""
}
