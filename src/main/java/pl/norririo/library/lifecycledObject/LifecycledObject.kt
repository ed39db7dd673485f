package pl.norririo.library.lifecycledObject

/** A one-shot event: its content is handed out once, then it counts as handled. */
class LifecycledObject<out T>(private val content: T) {

    var isHandled = false
        private set

    fun getContentIfNotHandled(): T? =
        if (isHandled) null else content.also { isHandled = true }
}
