/*
 * Checks that the chart on MetricsDetailActivity can be saved as an image. Storage is mounted and
 * both storage permissions are granted; the save entry then opens ShareFragment, and its save item
 * must insert exactly one image into MediaStore's external images collection. The class-level
 * Config applies FileImageDecoderShadow to every test in the class, so the insert can decode the
 * written file.
 */
package com.pelbelio.king.data.metrics

import android.Manifest
import android.content.Intent
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import com.pelbelio.king.data.AppTest
import com.pelbelio.king.data.R
import com.pelbelio.king.data.common.FileImageDecoderShadow
import com.pelbelio.king.data.topic.app
import com.pelbelio.king.data.topic.fragment
import com.pelbelio.king.data.topic.tap
import com.pelbelio.king.data.ui.common.ShareFragment
import com.pelbelio.king.data.ui.metrics.MetricsDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast

@Config(shadows = [FileImageDecoderShadow::class])
class MetricsChartSaveTest : AppTest() {

    @Test
    fun savingTheChartWritesAnImage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        val a = Robolectric.buildActivity(MetricsDetailActivity::class.java,
            Intent(app, MetricsDetailActivity::class.java).putExtra("BUNDLE_METRICS_ID", 3)).setup().get()
        // tvName stays empty until metric 3 has loaded, so the save entry is tapped only after
        // that.
        waitUntil { a.findViewById<TextView>(R.id.tvName).text.isNotEmpty() }
        tap(a.findViewById(R.id.tvSaveChart))
        waitUntil { a.fragment(ShareFragment::class.java) { it.view != null } != null }
        tap(a.fragment(ShareFragment::class.java)!!.requireView().findViewById<View>(R.id.tvSave))
        assertEquals(app.getString(R.string.save_success), ShadowToast.getTextOfLatestToast())
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(app.contentResolver).insertStatements.single().uri)
    }
}
