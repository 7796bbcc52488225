/*
 * Packs the three planes of an android.media.Image into one NV21 array: width*height Y bytes, then
 * alternating V and U bytes. toNv21 bulk-copies when the U and V buffers overlap as one
 * interleaved block, and otherwise copies each plane through copyPlane.
 */
package app.util

import android.media.Image
import java.nio.ByteBuffer

object YuvConverter {
    /**
     * True when the V buffer skipped by one byte equals the U buffer minus its last byte, so both
     * views share one V,U,V,U block; for 640x480, 153598 bytes must remain. Position and limit are
     * restored so later reads see the full buffers.
     */
    private fun isUvInterleaved(planes: Array<Image.Plane>, width: Int, height: Int): Boolean {
        val uPlane = planes[1].buffer
        val vPlane = planes[2].buffer
        val vPosition = vPlane.position()
        val uLimit = uPlane.limit()

        vPlane.position(vPosition + 1)
        uPlane.limit(uLimit - 1)
        val areInterleaved = vPlane.remaining() == (width * height * 2 / 4) - 2 && vPlane.compareTo(uPlane) == 0

        vPlane.position(vPosition)
        uPlane.limit(uLimit)

        return areInterleaved
    }

    private fun copyPlane(
        plane: Image.Plane,
        width: Int,
        height: Int,
        output: ByteArray,
        outputOffset: Int,
        outputStep: Int
    ) {
        val planeBuffer = plane.buffer
        planeBuffer.rewind()
        // Ceiling division counts a final row shorter than rowStride, and the zero check below
        // keeps height/numRows from dividing by zero. A chroma plane with half the rows gets
        // scaleFactor 2, which halves the columns.
        val numRows = (planeBuffer.limit() + plane.rowStride - 1) / plane.rowStride

        if (numRows == 0) return

        val scaleFactor = (height / numRows)
        val numCol = (width / scaleFactor)

        var outputPos = outputOffset
        var rowStart = 0
        for (row in 0 until numRows) {
            var inputPos = rowStart
            for (col in 0 until numCol) {
                output[outputPos] = planeBuffer.get(inputPos)
                outputPos += outputStep
                inputPos += plane.pixelStride
            }

            rowStart += plane.rowStride
        }
    }

    fun toNv21(yuv420888planes: Array<Image.Plane>, width: Int, height: Int): ByteBuffer {
        val ySize = width * height
        val uvSize = width * height / 4

        val nv21 = ByteArray(ySize + uvSize * 2)

        val uIsInterleaved = isUvInterleaved(yuv420888planes, width, height)
        if (uIsInterleaved) {
            val yPlane = yuv420888planes[0].buffer
            yPlane.get(nv21, 0, ySize)
            val uPlane = yuv420888planes[1].buffer
            val vPlane = yuv420888planes[2].buffer
            vPlane.get(nv21, ySize, 1)
            uPlane.get(nv21, ySize + 1, ySize * 2 / 4 - 1)
        } else {
            copyPlane(yuv420888planes[0], width, height, nv21, 0, 1)
            // U fills the odd chroma slots and V the even ones, starting at ySize, which is the
            // NV21 order.
            copyPlane(yuv420888planes[1], width, height, nv21, ySize + 1, 2)
            copyPlane(yuv420888planes[2], width, height, nv21, ySize, 2)
        }

        return ByteBuffer.wrap(nv21)
    }

}
