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
import com.bumptech.glide.load.resource.bitmap.CircleCrop

import java.security.MessageDigest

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
        val mDisplayMetrics = resources.displayMetrics
        // borderWidth is in dp and converted with the system density; for example, 2 dp at density
        // 3 gives a 6 px stroke.
        mBorderWidth = mDisplayMetrics.density * borderWidth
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
        // 裁剪尺寸减去一半边框宽度
        val size = (minSize - this.mBorderWidth / 2f).toInt()
        // x and y center the square; createBitmap throws unless the source is at least size wide
        // and high.
        val x = (source.width - size) / 2
        val y = (source.height - size) / 2
        val squared = Bitmap.createBitmap(source, x, y, size, size)
        // A pooled bitmap is reused when one exists; otherwise a new one is allocated.
        var result = pool[size, size, Bitmap.Config.ARGB_8888]
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        }
        // result is non-null here after the fallback allocation.
        val canvas = Canvas(result!!)
        val paint = Paint()
        paint.shader = BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        paint.isAntiAlias = true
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
     * The key depends only on the fixed ID, not on border width or color.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID_BYTES)
    }

    /**
     * Equality matches any CircleCrop and hashCode uses the same fixed ID.
     */
    override fun equals(other: Any?): Boolean {
        return other is CircleCrop
    }

    override fun hashCode(): Int {
        return ID.hashCode()
    }

    companion object {
        private const val VERSION = 1
        private val ID = "com.bumptech.glide.load.resource.bitmap.CircleCrop.$VERSION"
        private val ID_BYTES = ID.toByteArray(Key.CHARSET)
    }
}
