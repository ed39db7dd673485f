/*
 * Renders a round bitmap badge for a map cluster, labelled with its item count rounded down to a
 * bucket. getIcon turns the cluster size into a label through getClusterIconBucket and
 * iconBucketName. It then draws a filled circle, an outline and the centred label on a new
 * size×size ARGB bitmap. The three paints are built once at construction from the style, so the
 * colours stay fixed for the provider's lifetime.
 */
package pl.norririo.treespot.componentMap.cumulative.clusterItem

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.LruCache
import pl.norririo.library.view_utils_library.dip
import pl.norririo.library.view_utils_library.dipF
import pl.norririo.library.view_utils_library.sp
import pl.norririo.map_engine.clustering.Cluster

class ClusterIconProvider(
    val context: Context,
    val iconStyle: ClusterIconStyle
) {
    /**
     * Whole-pixel side of the bitmap, converted from the style's dp; the float values below are
     * used for drawing coordinates.
     */
    private val size = context.dip(iconStyle.dpSize)
    private val sizeF = context.dipF(iconStyle.dpSize)
    private val halfSize = sizeF / 2

    private val _1_MB_SIZE = 1024 * 1024
    private val cache = LruCache<Int, Bitmap>(_1_MB_SIZE)

    private val textPaint = textPaint()
    private val circlePaint = circlePaint()
    private val strokePaint = strokePaint()

    /**
     * Thresholds must stay ascending, because getClusterIconBucket returns the first one whose
     * successor exceeds the count.
     */
    private val iconBuckets = intArrayOf(10, 20, 50, 75, 100, 150, 200, 250, 300, 350, 400, 450, 500, 1000, 5000, 10_000, 20_000)

    fun getIcon(cluster: Cluster<*>): Bitmap {
        val bucketName = cluster.iconBucketName()
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        // Measure the text to center it inside the circle
        val x = textPaint.measureText(bucketName)
        val y = measureTextHeight(bucketName)
        canvas.drawCircle(halfSize, halfSize, halfSize, circlePaint)
        // The same circle is drawn again as an outline after the fill, so the border stays visible
        // on top of it.
        canvas.drawCircle(halfSize, halfSize, halfSize, strokePaint)
        // drawText takes a baseline y, so adding half the tight glyph height from getTextBounds
        // centres the digits vertically, and subtracting half the width centres them horizontally.
        canvas.drawText(bucketName, halfSize - x / 2, halfSize + y / 2f, textPaint)

        return bitmap
    }

    private fun measureTextHeight(bucketText: String): Int {
        val bb = Rect()
        textPaint.getTextBounds(bucketText, 0, bucketText.length, bb)

        return bb.height()
    }

    private fun strokePaint(): Paint {
        val paint = Paint()
        paint.color = iconStyle.strokeColor
        paint.style = Paint.Style.STROKE
        paint.textSize = context.sp(20)
        paint.isAntiAlias = true

        return paint
    }

    private fun circlePaint(): Paint {
        val paint = Paint()
        paint.color = iconStyle.backgroundColor
        paint.style = Paint.Style.FILL
        paint.textSize = context.sp(20)
        paint.isAntiAlias = true

        return paint
    }

    private fun textPaint(): Paint {
        val textPaint = Paint()
        textPaint.color = iconStyle.textColor
        textPaint.strokeWidth = 2f
        textPaint.textSize = context.sp(15)
        textPaint.style = Paint.Style.FILL_AND_STROKE
        textPaint.isAntiAlias = true

        return textPaint
    }

    /**
     * Counts below the first threshold come back unchanged and are shown as "<10". For example, 7
     * items give "<10", while exactly 10 items give "10".
     */
    private fun Cluster<*>.iconBucketName(): String {
        val bucketCount = getClusterIconBucket(this)
        val first = iconBuckets.first()

        return if (bucketCount < first) {
            "<" + first
        } else {
            bucketCount.toString()
        }
    }

    /**
     * Example: 60 items fails 60<20 and 60<50, then 60<75 returns 50. 11 items gives 10, and 25000
     * items leaves the loop and gets 20000.
     */
    private fun getClusterIconBucket(cluster: Cluster<*>): Int {
        val count = cluster.items.size
        if (count <= iconBuckets[0]) {
            return count
        }
        for (i in 0 until iconBuckets.size - 1) {
            if (count < iconBuckets[i + 1]) {
                return iconBuckets[i]
            }
        }
        return iconBuckets[iconBuckets.size - 1]
    }
}
