/*
 * Tests for the post share page and for BitmapUtil, with a Robolectric shadow that lets MediaStore
 * image inserts work. postPage builds SharePostActivity for a post id and waits until the shared
 * card shows content. collectedPostIds reads the logged-in user's followed posts straight from
 * ApiRepository, so the collect button's effect on the server can be checked. The share-as-image
 * test needs mounted storage, granted storage permissions and FileImageDecoderShadow, so that
 * insertImage can decode the saved file. The last test checks how BitmapUtil.newBitmap stacks two
 * small bitmaps.
 */
package com.pelbelio.king.data.common

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.ImageDecoder
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.pelbelio.king.data.AppTest
import com.pelbelio.king.data.R
import com.pelbelio.king.data.api.ApiRepository
import com.pelbelio.king.data.bean.ListWrap
import com.pelbelio.king.data.bean.PostListBean
import com.pelbelio.king.data.topic.app
import com.pelbelio.king.data.topic.tap
import com.pelbelio.king.data.topic.fragment
import com.pelbelio.king.data.topic.nextStarted
import com.pelbelio.king.data.ui.common.ShareFragment
import com.pelbelio.king.data.ui.common.SharePostActivity
import com.pelbelio.king.data.ui.login.LoginByPhoneActivity
import com.pelbelio.king.data.utils.BitmapUtil
import com.pelbelio.king.data.utils.ImageDetailDialog
import androidx.viewpager.widget.ViewPager
import com.zenletor.core.network.get
import com.zenletor.core.widget.TitleBar
import kotlinx.coroutines.runBlocking
import java.io.FileDescriptor
import java.io.FileInputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowImageDecoder
import org.robolectric.shadows.ShadowToast

/**
 * Robolectric's ImageDecoder shadow lacks the SDK 35 file-descriptor entry that
 * MediaStore.Images.Media.insertImage(path) decodes through; this one reads the file as a stream.
 */
@Implements(ImageDecoder::class, isInAndroidSdk = false)
class FileImageDecoderShadow : ShadowImageDecoder() {
    /**
     * Robolectric calls this static method in place of ImageDecoder's native nCreate for a file
     * descriptor. The descriptor is wrapped in a FileInputStream and passed with a new byte buffer
     * to the input-stream creator. length and preferAnimation are ignored, and src is passed
     * through.
     */
    companion object {
        @JvmStatic
        @Implementation
        fun nCreate(fd: FileDescriptor, length: Long, preferAnimation: Boolean, src: ImageDecoder.Source): ImageDecoder =
            ImageDecoder_nCreateInputStream(FileInputStream(fd), ByteArray(8192), src)
    }
}

class SharePostTest : AppTest() {

    private fun postPage(id: Int): SharePostActivity {
        val a = Robolectric.buildActivity(SharePostActivity::class.java,
            Intent(app, SharePostActivity::class.java).putExtra("BUNDLE_POST_ID", id)).setup().get()
        // tvContent is looked up inside the icShare layout; while its text is empty the post has
        // not been bound yet.
        waitUntil { a.findViewById<View>(R.id.icShare).findViewById<TextView>(R.id.tvContent).text.isNotEmpty() }
        return a
    }

    private fun collectedPostIds() = runBlocking {
        // Only page 1 with page_size 20 is fetched, which covers the single post these tests
        // collect.
        ApiRepository.getMyFollowPosts(mutableMapOf("page" to 1, "page_size" to 20)).get<ListWrap<PostListBean>>().list.map { it.id }
    }

    @Test
    fun postPageShowsThePostAndCollectsItWhenLoggedIn() {
        val a = postPage(1)
        val share = a.findViewById<View>(R.id.icShare)
        assertEquals("Consumer price index: prices rose again this month.", share.findViewById<TextView>(R.id.tvContent).text.toString())
        assertEquals("Consumer price index", share.findViewById<TextView>(R.id.tvName).text.toString())
        // Post 1 has two images, so llImage holds two child views.
        assertEquals(2, a.findViewById<ViewGroup>(R.id.llImage).childCount)
        // Tapping the second image opens the viewer at it.
        tap(a.findViewById<ViewGroup>(R.id.llImage).getChildAt(1))
        // The latest dialog is cast to ImageDetailDialog, so the test fails with a
        // ClassCastException if the tap opened any other dialog.
        val viewer = ShadowDialog.getLatestDialog() as ImageDetailDialog
        assertTrue(viewer.isShowing)
        assertEquals(1, viewer.findViewById<ViewPager>(R.id.vpImageDetail).currentItem)
        // The index label counts from 1: pager item 1 of two images reads "2/2".
        assertEquals("2/2", viewer.findViewById<TextView>(R.id.tvImageDetailIndex).text.toString())
        // show_chart_trends: the chart of the post is drawn.
        waitUntil { a.findViewById<View>(R.id.flChartData).visibility == View.VISIBLE }

        val collect = a.findViewById<TitleBar>(R.id.titleBar).rightImageButton
        // Clears any earlier started intent, so the wait below sees only the intent the collect
        // tap starts.
        nextStarted()
        collect.performClick()
        waitUntil { nextStarted()?.component?.className == LoginByPhoneActivity::class.java.name }
        login()
        collect.performClick()
        // The collected state is read from the button's tag as a Boolean; the server is queried
        // only once the tag has turned true.
        waitUntil { collect.tag == true }
        assertEquals(listOf(1), collectedPostIds())
        collect.performClick()
        waitUntil { collect.tag == false }
        assertEquals(emptyList<Int>(), collectedPostIds())

        // A post without images or chart trends shows neither.
        val b = postPage(2)
        // GONE means the views are removed from the layout, not just left empty.
        assertEquals(View.GONE, b.findViewById<View>(R.id.llImage).visibility)
        assertEquals(View.GONE, b.findViewById<View>(R.id.flChartData).visibility)
    }

    @Test
    @Config(shadows = [FileImageDecoderShadow::class])
    fun shareAsImageReportsTheResultAndSavesToTheGallery() {
        // A device with its shared storage mounted and the storage permission granted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        val a = postPage(1)
        tap(a.findViewById(R.id.tvShare))
        waitUntil { a.fragment(ShareFragment::class.java) { it.view != null } != null }
        // Tapping tvWx must remove the ShareFragment, which the next wait checks, and report
        // success in a toast.
        tap(a.fragment(ShareFragment::class.java)!!.requireView().findViewById<View>(R.id.tvWx))
        waitUntil { a.fragment(ShareFragment::class.java) == null }
        assertEquals(app.getString(R.string.share_tips_success), ShadowToast.getTextOfLatestToast())

        tap(a.findViewById<View>(R.id.tvShare))
        waitUntil { a.fragment(ShareFragment::class.java) { it.view != null } != null }
        tap(a.fragment(ShareFragment::class.java)!!.requireView().findViewById<View>(R.id.tvSave))
        // There is no wait before this check, so the save toast must already be shown when tap
        // returns.
        assertEquals(app.getString(R.string.save_success), ShadowToast.getTextOfLatestToast())
        // single() also checks that exactly one insert reached the content resolver, and that it
        // went to the external images collection.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(app.contentResolver).insertStatements.single().uri)
    }

    @Test
    fun mergedBitmapsStackTheBottomOneRightUnderTheTop() {
        val top = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        val bottom = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
        // Both bitmaps are 4 by 2, so y = 2 is the first row below the top bitmap; a blue pixel
        // there means the bottom bitmap starts right at y = 2, with no gap and no overlap.
        assertEquals(Color.BLUE, BitmapUtil.newBitmap(top, bottom).getPixel(0, 2))
    }
}
