// Stand-in for the guide's offline navigation router (an engine that is not available here):
// a daemon thread that stays alive until stopped, so the screens see a running router.
package pl.norririo.framework.guide.router

object RouterInitializationService {

    @Volatile
    var router: Thread = ControlledRouter()
        private set

    /**
     * Starts the router unless it is already running; a stopped router is replaced by a new one.
     */
    @Synchronized
    fun defaultStart() {
        if (router.isAlive) return
        if (router.state != Thread.State.NEW) router = ControlledRouter()
        router.start()
    }

    private class ControlledRouter : Thread("controlled-router") {
        init {
            isDaemon = true
        }

        override fun run() {
            try {
                while (!isInterrupted) sleep(Long.MAX_VALUE)
            } catch (_: InterruptedException) {
            }
        }
    }
}
