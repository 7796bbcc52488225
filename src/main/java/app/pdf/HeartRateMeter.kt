/*
 * Estimates heart rate from a stream of camera preview frames in YUV420 semi-planar layout by
 * watching the average red level for dips. The companion functions keep no state: isCovered
 * rejects frames whose luma is not nearly uniform, and averageRgb decodes every pixel and averages
 * each channel. processFrame feeds each accepted frame into the instance state, where frames holds
 * recent averages, beatFrames and redSums record detected beats, and isMeasuring turns on after a
 * three-beat warm-up. Results leave only through the Callback passed on each call.
 */
package app.pdf

import android.util.Log
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.heartrate.HeartRateFrame
import kotlin.math.sqrt

class HeartRateMeter {
    companion object {
        /** @return Total red, green, blue value */
        private fun toRgbSums(
            yuv420sp: ByteArray,
            width: Int,
            height: Int,
        ): Triple<Int, Int, Int> {
            // The interleaved chroma plane starts right after the width*height luma bytes, with
            // one V,U byte pair for each 2x2 block of pixels.
            val uvOffset = width * height

            var frameRedTotal = 0
            var frameGreenTotal = 0
            var frameBlueTotal = 0

            // y is made of two loops
            // one outer: goes from top to bottom
            // one inner: goes from left to right
            var yp = 0 // keep track of y position as we go along
            for (j in 0..<height) {
                // j>>1 is j/2
                // every two rows share one row of interleaved v/u data stored after the y plane
                var uvp = uvOffset + (j shr 1) * width
                var u = 0
                var v = 0
                for (i in 0..<width) { // inner loop. use uvp, u, v from above and change y, r, g, b
                    // Luma is offset by 16 and floored at 0, so a byte of 16 or less counts as
                    // black.
                    val y1 = (yuv420sp[yp].toInt() and (0xff)) - 16
                    val y = if (y1 < 0) 0 else y1

                    // uv data works on 2 pixels so recalculate u and v every 2 pixels
                    if ((i and 1) == 0) {
                        // V comes before U in each pair (NV21 order), and both are centred on 128,
                        // so they range from -128 to 127.
                        v = (yuv420sp[uvp++].toInt() and (0xff)) - 128
                        u = (yuv420sp[uvp++].toInt() and (0xff)) - 128
                    }

                    // Channels are fixed-point values scaled by 1024; for example, luma byte 255
                    // with neutral chroma gives 1192*239 = 284888, which is clamped to 262143
                    // below.
                    val y1192 = 1192 * y
                    var r = (y1192 + 1634 * v)
                    var g = (y1192 - 833 * v - 400 * u)
                    var b = (y1192 + 2066 * u)


                    // bound checking to prevent under /overflow of RGB values
                    if (r < 0) r = 0 else if (r > 262143) r = 262143
                    if (g < 0) g = 0 else if (g > 262143) g = 262143
                    if (b < 0) b = 0 else if (b > 262143) b = 262143

                    // combine values into one opaque ARGB pixel
                    val rgb = ((r shl 6) and 0xff0000) or -0x1000000 or ((g shr 2) and 0xff00) or ((b shr 10) and 0xff)

                    // The sums unpack the 8-bit channels again, so a clamped 262143 contributes
                    // 255, and the alpha byte never enters them.
                    frameRedTotal += (rgb shr 16) and 0xFF
                    frameGreenTotal += (rgb shr 8) and 0xFF
                    frameBlueTotal += rgb and 0xFF

                    yp++
                }
            }

            return Triple(frameRedTotal, frameGreenTotal, frameBlueTotal)
        }

        fun averageRgb(yuv420sp: ByteArray, width: Int, height: Int): Triple<Int, Int, Int> {
            val frameSize = width * height
            val (red, green, blue) = toRgbSums(yuv420sp, width, height)

            // Integer division truncates each average, and a zero width or height makes it throw
            // ArithmeticException.
            return Triple(red / frameSize, green / frameSize, blue / frameSize)
        }

        fun isCovered(yuv420sp: ByteArray, width: Int, height: Int): Boolean {
            // Only the luma plane is measured, as unsigned 0..255 values; a shorter array yields
            // fewer samples, and an empty one gives a NaN deviation, so the frame counts as not
            // covered.
            val values = yuv420sp.take(width * height).map { it.toInt() and 0xff }
            val average = values.average()
            val deviation = sqrt(values.map { it - average }.map { it * it }.average())

            // A standard deviation below 15 means the frame's brightness is nearly uniform.
            return deviation < 15
        }
    }

    /**
     * Every accepted frame; only the last four are read, as the baseline for beat detection.
     */
    private val frames = mutableListOf<HeartRateFrame>()
    /**
     * Frames at which a beat was detected; the first and last give the time span the rate is
     * computed over.
     */
    private val beatFrames = mutableListOf<HeartRateFrame>()
    private val redSums = mutableListOf<Int>()

    private var isMeasuring = false

    private var inBeat = false
    private var lastBeatTimestamp = 0L

    private fun addFrame(frame: HeartRateFrame) {
        // Each sum is the running total of red over all beats so far, including this one.
        val sum = frame.averageRed + (redSums.lastOrNull() ?: 0)
        beatFrames.add(frame)
        redSums.add(sum)
    }

    private fun isSignalStable(): Boolean {
        // Turns each running total into the mean red over the first n beats; for example, beat
        // reds 100, 102 and 98 give sums 100, 202, 300 and, by integer division, means 100, 101,
        // 100.
        val normalizedSums = redSums.mapIndexed { index, value -> value / (index + 1) }
        val avgNormalized = normalizedSums.average()
        val deviationNormalized =
            sqrt(normalizedSums.map { it - avgNormalized }.map { it * it }.average())

        // The signal is stable when those means have a standard deviation below 2; with no beats
        // the average is NaN, so this returns false.
        return deviationNormalized < 2
    }

    /**
     * inBeat and lastBeatTimestamp are kept, so the spacing checks still see the last beat after a
     * reset; isMeasuring goes false, so the three-beat warm-up repeats.
     */
    fun reset() {
        frames.clear()
        beatFrames.clear()
        redSums.clear()
        isMeasuring = false
    }

    /**
     * Every return path of processFrame ends with onFrameFinished, after any other callbacks for
     * that frame.
     */
    data class Callback(
        val onFrameFinished: () -> Unit,
        val onHeartBeatCallback: () -> Unit,
        val onHeartRateCallback: (Int) -> Unit,
        val onProgressCallback: (Float) -> Unit,
        val onInvalidCallback: () -> Unit,
        val onCompleteCallback: (Int) -> Unit,
    )

    fun processFrame(
        yuv420sp: ByteArray,
        width: Int,
        height: Int,
        callback: Callback
    ) {
        /**
         * A frame that fails the uniformity check or the red range check clears the whole session
         * before reporting invalid.
         */
        if (!isCovered(yuv420sp, width, height)) {
            Log.d("MeasureHeartRate", "Invalid frame, not covered")
            reset()
            callback.onInvalidCallback()
            callback.onFrameFinished()
            return
        }

        val (frameRedTotal, frameGreenTotal, frameBlueTotal) = averageRgb(yuv420sp, width, height)

        Log.d(
            "MeasureHeartRate",
            "frameRedCount = $frameRedTotal, $frameGreenTotal $frameBlueTotal"
        )

        /**
         * The frame's red average must lie in 20..254, so frames that are too dark or saturated
         * restart the session.
         */
        if (frameRedTotal !in 20..<255) {
            Log.d("MeasureHeartRate", "Invalid frame, abnormal red count")
            reset()
            callback.onInvalidCallback()
            callback.onFrameFinished()
            return
        }

        val frame =
            HeartRateFrame(frameRedTotal, frameGreenTotal, frameBlueTotal)

        /**
         * The baseline is the mean red of up to four earlier frames, read before this frame is
         * added; with no history the NaN average becomes 0, so the first frame after a reset never
         * reaches beat detection.
         */
        val avgRed = frames
            .takeLast(4)
            .map { it.averageRed }
            .average().toInt()

        frames.add(frame)

        /**
         * Unlike the checks above, a bad baseline only skips this frame and does not reset.
         */
        if (avgRed !in 20..<255) {
            callback.onFrameFinished()
            return
        }

        /**
         * A beat starts when red falls at least 1 below the baseline, for example baseline 120 and
         * frame red 119. Only the first such frame counts until red rises again, and beats 200 or
         * less apart are ignored.
         */
        if (frame.averageRed <= avgRed - 1) {
            if (!inBeat && frame.timestamp - lastBeatTimestamp > 200) {
                // A gap over 2000 restarts the session, and the frame is added back because
                // reset() emptied frames.
                if ((frame.timestamp - lastBeatTimestamp) > 2000) {
                    reset()
                    frames.add(frame)
                }

                addFrame(frame)

                inBeat = true
                lastBeatTimestamp = frame.timestamp
                callback.onHeartBeatCallback()
            }
        } else {
            inBeat = false
        }

        if (inBeat && isMeasuring) {
            val firstBeatFrame = beatFrames.firstOrNull()
            val lastBeatFrame = beatFrames.lastOrNull()

            if (firstBeatFrame != null && lastBeatFrame != null) {
                // Timestamp differences are divided by 1000 to give seconds, and progress reaches
                // 1.0 at 10 s.
                val durationInS =
                    (lastBeatFrame.timestamp - firstBeatFrame.timestamp) / 1000f
                callback.onProgressCallback(durationInS / 10f)

                if (durationInS > 3f) {
                    // For example, 6 beat frames (5 intervals) over 4 s gives 5 / 4 * 60 = 75 bpm.
                    val heartRate = ((beatFrames.size - 1) / durationInS * 60).toInt()

                    // A rate below 30 bpm drops the session.
                    if (heartRate < 30) {
                        callback.onInvalidCallback()
                        reset()
                    } else {
                        callback.onHeartRateCallback(
                            heartRate
                        )
                    }

                    // Completion comes after 10 s, or after 5 s when the running red means are
                    // stable; the check repeats on each later beat frame, so it can fire more than
                    // once.
                    if (durationInS > 10f || (durationInS > 5f && isSignalStable())) {
                        callback.onCompleteCallback(heartRate)
                    }
                }
            }
        }

        // Warm up
        if (!isMeasuring && beatFrames.size > 3) {
            // On the fourth beat the first three are dropped, so the rate and progress count from
            // the fourth beat onward; redSums keeps all of them, and the measuring block above
            // runs only from the next frame.
            repeat(3) {
                beatFrames.removeFirst()
            }

            isMeasuring = true
        }

        callback.onFrameFinished()
    }
}
