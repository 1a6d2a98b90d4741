/*
 * A Glide bitmap transformation that cuts a centered square from the source, paints it as a filled
 * circle through a bitmap shader and strokes a colored ring over its edge. The border width
 * arrives in dp and is turned into pixels with the system display density. That pixel width and
 * the paint color feed the disk cache key, equality and hash, so results for each width and color
 * are cached apart.
 */
package com.zenletor.core.widget

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader

import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

import java.nio.ByteBuffer
import java.security.MessageDigest
import java.util.Objects

/**
 * 自定义圆形图转换器，附带颜色圈
 */
class CustomCircleCrop(
    borderWidth: Int,
    borderColor: Int
) : BitmapTransformation() {
    private val mBorderWidth: Float
    private val mBorderPaint: Paint

    init {
        val resources = Resources.getSystem()
        val displayMetrics = resources.displayMetrics
        // E.g. a border of 2 dp at density 3.0 gives a 6 px stroke.
        mBorderWidth = displayMetrics.density * borderWidth
        mBorderPaint = Paint().also {
            it.isDither = true
            it.isAntiAlias = true
            it.color = borderColor
            it.style = Paint.Style.STROKE
            it.strokeWidth = mBorderWidth
        }
    }

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap? {
        return circleCrop(pool, toTransform, outWidth, outHeight)
    }

    private fun circleCrop(
        pool: BitmapPool, source: Bitmap?, destWidth: Int, destHeight: Int
    ): Bitmap? {
        val minSize = destWidth.coerceAtMost(destHeight)
        if (source == null) return null
        // 裁剪尺寸减去一半边框宽度; a source smaller than the output gives the crop its own size
        val size = (minOf(minSize, source.width, source.height) - this.mBorderWidth / 2f).toInt()
        // x and y center the square inside the source.
        val x = (source.width - size) / 2
        val y = (source.height - size) / 2
        val squared = Bitmap.createBitmap(source, x, y, size, size)
        // The result is square with the cropped size, so it can be smaller than outWidth by
        // outHeight.
        var result = pool[size, size, Bitmap.Config.ARGB_8888]
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        }
        val canvas = Canvas(result!!)
        val paint = Paint()
        paint.shader = BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        paint.isAntiAlias = true
        // The ring is drawn at radius r minus half the stroke, so its outer edge meets the bitmap
        // edge instead of being cut off.
        val r = size / 2f
        canvas.drawCircle(r, r, r, paint)
        // 外边缘描边
        mBorderPaint?.let {
            // 描边的绘制 往内层偏移边框宽度一半 保证完全贴合边框
            canvas.drawCircle(r, r, r - this.mBorderWidth / 2, it)
        }
        return result
    }

    /**
     * The key depends on this class's ID and on the border width and color.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID_BYTES)
        // Eight bytes are exactly enough: four for the float width and four for the int color.
        messageDigest.update(ByteBuffer.allocate(8).putFloat(mBorderWidth).putInt(mBorderPaint.color).array())
    }

    /**
     * Equality and hashCode follow the same ID, border width and color.
     */
    override fun equals(other: Any?): Boolean {
        return other is CustomCircleCrop && other.mBorderWidth == mBorderWidth && other.mBorderPaint.color == mBorderPaint.color
    }

    override fun hashCode(): Int {
        return Objects.hash(ID, mBorderWidth, mBorderPaint.color)
    }

    companion object {
        /**
         * Raising VERSION changes ID and so the cache key and hash of every result.
         */
        private const val VERSION = 1
        private val ID = "com.zenletor.core.widget.CustomCircleCrop.$VERSION"
        private val ID_BYTES = ID.toByteArray(Key.CHARSET)
    }
}
