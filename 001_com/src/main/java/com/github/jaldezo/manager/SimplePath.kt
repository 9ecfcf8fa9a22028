package com.github.jaldezo.manager

import android.graphics.Path
import android.graphics.PointF
import kotlin.math.hypot
import kotlin.math.min

/**
 * Builds a closed polygon path whose corners are rounded, each by its own radii.
 */
class SimplePath private constructor() {
    private class Corner(val point: PointF, val radiusX: Float, val radiusY: Float)

    private val corners = mutableListOf<Corner>()

    fun moveTo(x: Float, y: Float, radiusX: Float, radiusY: Float) = lineTo(x, y, radiusX, radiusY)

    fun lineTo(x: Float, y: Float, radiusX: Float, radiusY: Float): SimplePath {
        corners.add(Corner(PointF(x, y), radiusX, radiusY))
        return this
    }

    fun close(): SimplePath = this

    /** Each corner is cut back along both edges (at most half an edge) and joined by a curve through the vertex. */
    fun build(): Path {
        val path = Path()
        val n = corners.size
        for (i in 0 until n) {
            val c = corners[i].point
            val prev = corners[(i + n - 1) % n].point
            val next = corners[(i + 1) % n].point
            val start = towards(c, prev, corners[i].radiusX)
            val end = towards(c, next, corners[i].radiusY)
            if (i == 0) path.moveTo(start.x, start.y) else path.lineTo(start.x, start.y)
            path.quadTo(c.x, c.y, end.x, end.y)
        }
        path.close()
        return path
    }

    private fun towards(from: PointF, to: PointF, distance: Float): PointF {
        val length = hypot(to.x - from.x, to.y - from.y)
        if (length == 0f) return PointF(from.x, from.y)
        val d = min(distance, length / 2) / length
        return PointF(from.x + (to.x - from.x) * d, from.y + (to.y - from.y) * d)
    }

    companion object {
        fun buildle() = SimplePath()
    }
}
