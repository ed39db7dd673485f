// Stand-in for the Android map view of the map renderer (not available here): a FrameLayout that
// holds a StandInMapEngine and the clouds, turns taps into marker, polyline and map clicks and
// drags into camera moves, and draws no tiles.
package pl.norririo.android_map_engine.android

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.hypot
import kotlinx.coroutines.CompletableDeferred
import pl.norririo.android_map_engine.cloud.CloudContainer
import pl.norririo.map_engine.engine.MapEngine
import pl.norririo.map_engine.mapView.MapView

open class AndroidMapView(
    context: Context,
    attrs: AttributeSet?,
    startsReady: Boolean
) : FrameLayout(context, attrs), MapView<Bitmap> {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : this(context, attrs, true)

    val engine = StandInMapEngine {
        if (width > 0 && height > 0) width to height
        else resources.displayMetrics.let { it.widthPixels to it.heightPixels }
    }
    override val cloudContainer = CloudContainer(this, engine)

    private val ready = CompletableDeferred<MapEngine<Bitmap>>()
    private val pending = mutableListOf<(MapEngine<Bitmap>) -> Unit>()
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    private var lastX = 0f
    private var lastY = 0f
    private var dragging = false

    init {
        engine.onCameraChanged = cloudContainer::reposition
        if (startsReady) markReady()
    }

    protected fun markReady() {
        if (!ready.complete(engine)) return
        pending.toList().forEach { it(engine) }
        pending.clear()
    }

    override suspend fun waitForEngine(): MapEngine<Bitmap> = ready.await()

    override fun postOnMap(block: (MapEngine<Bitmap>) -> Unit) {
        if (ready.isCompleted) block(engine) else pending += block
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!ready.isCompleted) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x; downY = event.y; lastX = event.x; lastY = event.y
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                if (!dragging && hypot(event.x - downX, event.y - downY) > touchSlop) dragging = true
                if (dragging) engine.drag(event.x - lastX, event.y - lastY)
                lastX = event.x; lastY = event.y
            }
            MotionEvent.ACTION_UP -> if (dragging) engine.dragEnded() else {
                performClick()
                engine.click(event.x, event.y)
            }
        }
        return true
    }

    override fun performClick() = super.performClick()
}
