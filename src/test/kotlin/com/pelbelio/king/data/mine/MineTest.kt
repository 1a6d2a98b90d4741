/*
 * Robolectric tests for the profile tab of MainActivity. They run with FileImageDecoderShadow so
 * that gallery saves can decode files. openMine() reports external storage as mounted, starts the
 * main screen, taps the profile tab, waits until MineFragment is resumed and returns the activity
 * with that fragment's view. The tests compare the rendered profile, counts and login state with
 * the stub server's data, and check which activity a tap starts, which is the login screen for a
 * guest. They follow the customer-service, logout and invite dialogs through to their clipboard,
 * token and saved-picture results.
 */
package com.pelbelio.king.data.mine

import android.Manifest
import android.content.ClipboardManager
import android.content.Context
import android.os.Environment
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.pelbelio.king.data.AppTest
import com.pelbelio.king.data.R
import com.pelbelio.king.data.api.ApiRepository
import com.pelbelio.king.data.ui.MainActivity
import com.pelbelio.king.data.ui.common.InviteFriendsFragment
import com.pelbelio.king.data.ui.login.LoginByPhoneActivity
import com.pelbelio.king.data.ui.mine.MineFragment
import com.pelbelio.king.data.ui.mine.MyFollowedPostsActivity
import com.zenletor.core.network.ErrorResponse
import com.zenletor.core.network.get
import com.zenletor.core.utils.SPUtils
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.pelbelio.king.data.common.FileImageDecoderShadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast

/** Saved pictures go through the gallery insert, which decodes the file (see FileImageDecoderShadow). */
@Config(shadows = [FileImageDecoderShadow::class])
class MineTest : AppTest() {

    /**
     * Epoch milliseconds of the previous tap; 0 lets the first tap run at once.
     */
    private var lastTap = 0L

    /** Clicks as a user would: the app drops clicks that come within 300 ms of the last one. */
    private fun tap(v: View) {
        // 350 ms leaves a margin over the 300 ms guard, measured from the end of the previous
        // click.
        waitUntil { System.currentTimeMillis() - lastTap > 350 }
        v.performClick()
        lastTap = System.currentTimeMillis()
    }

    /**
     * Returns the main activity with the profile fragment's root view.
     */
    private fun openMine(): Pair<MainActivity, View> {
        // Storage is reported as mounted for the flows that save pictures.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        tap(main.findViewById(R.id.tvTabMine))
        // The tab switch is asynchronous, so the view is read only once the fragment is resumed.
        waitUntil { main.supportFragmentManager.fragments.any { it is MineFragment && it.isResumed } }
        return main to main.supportFragmentManager.fragments.first { it is MineFragment }.requireView()
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun minePageShowsTheServerProfileAndCounts() {
        login()
        // One collected post and two followed metrics give counts 1 and 2; no topic is followed,
        // so that count reads 0.
        runBlocking { ApiRepository.collectPost(1).get(); ApiRepository.followMetrics(1); ApiRepository.followMetrics(2) }
        val (main, mine) = openMine()
        // Only the metrics count is awaited; the other rows are read right after it.
        waitUntil { mine.text(R.id.tvFollowedMetricsCount) == "2" }
        assertEquals("Demo", mine.text(R.id.tvNickName))
        assertEquals("1", mine.text(R.id.tvFollowedPostsCount))
        assertEquals("0", mine.text(R.id.tvFollowedTopicsCount))
        // A user who is not VIP sees the not-VIP string formatted with 0.
        assertEquals(main.getString(R.string.mine_vip_not, "0"), mine.text(R.id.tvVipStatus))
        assertEquals(View.VISIBLE, mine.findViewById<View>(R.id.tvLogout).visibility)
        tap(mine.findViewById(R.id.llFollowedPosts))
        assertEquals(MyFollowedPostsActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
    }

    @Test
    fun loggedOutMineOffersLoginAndItsEntriesOpenLogin() {
        val (main, mine) = openMine()
        assertEquals(main.getString(R.string.mine_login_register), mine.text(R.id.tvNickName))
        assertEquals(View.GONE, mine.findViewById<View>(R.id.tvLogout).visibility)
        // The login screen is started through the application: the application shadow records both
        // starts, and MainActivity's shadow records none.
        val app = shadowOf(RuntimeEnvironment.getApplication())
        tap(mine.findViewById(R.id.llVip))
        assertEquals(LoginByPhoneActivity::class.java.name, app.nextStartedActivity.component?.className)
        tap(mine.findViewById(R.id.llFollowedPosts))
        assertEquals(LoginByPhoneActivity::class.java.name, app.nextStartedActivity.component?.className)
        assertEquals(null, shadowOf(main).nextStartedActivity)
    }

    @Test
    fun customerServiceShowsTheWeChatQrDialogToCopyAndSave() {
        // Storage permissions are granted up front so saving the QR image goes ahead without a
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val (main, mine) = openMine()
        tap(mine.findViewById(R.id.llCustomerService))
        // The dialog is a BottomSheetDialog that shows asynchronously.
        waitUntil { (ShadowDialog.getLatestDialog() as? BottomSheetDialog)?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        tap(dialog.findViewById(R.id.tvCopyWeChat))
        val clipboard = main.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Copy puts the service account name on the clipboard.
        assertEquals("service_wechat", clipboard.primaryClip!!.getItemAt(0).text.toString())
        tap(dialog.findViewById(R.id.tvSaveQrCode))
        assertEquals(main.getString(R.string.save_success), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun logoutInvalidatesTheServerTokenAndClearsTheLocalLogin() {
        login()
        // The token is kept so it can be put back after logout.
        val token = SPUtils["SP_KEY_TOKEN", ""]!!
        val (main, mine) = openMine()
        waitUntil { mine.text(R.id.tvNickName) == "Demo" }
        tap(mine.findViewById(R.id.tvLogout))
        // Logout asks for confirmation first.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm))
        waitUntil { mine.text(R.id.tvNickName) == main.getString(R.string.mine_login_register) }
        // Both the token and the cached user are cleared locally.
        assertEquals("", SPUtils["SP_KEY_TOKEN", ""])
        assertEquals("", SPUtils["SP_KEY_USER", ""])
        // Restoring the old token locally shows that the server no longer accepts it: the user
        // request fails with an ErrorResponse carrying the server's message.
        SPUtils.put("SP_KEY_TOKEN", token)
        val error = runCatching { runBlocking { ApiRepository.getUserInfo().get() } }.exceptionOrNull()
        assertTrue(error is ErrorResponse)
        assertEquals("Authentication credentials were not provided.", error!!.message)
    }

    @Test
    fun inviteFriendsShowsMyInvitationPosterAndSavesIt() {
        login()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val (main, mine) = openMine()
        // Waits for MineFragment to cache the user before opening the invite dialog.
        waitUntil { SPUtils["SP_KEY_USER", ""]!!.isNotEmpty() }
        tap(mine.findViewById(R.id.llInviteFriends))
        val dialog = ShadowDialog.getLatestDialog()
        // Without storage permission the dialog only asks for it.
        tap(dialog.findViewById(R.id.tvInviteFriendsConfirm))
        assertTrue(dialog.isShowing)
        // With permission granted, the same confirm tap goes on to add InviteFriendsFragment to
        // the activity.
        app.grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        tap(dialog.findViewById(R.id.tvInviteFriendsConfirm))
        waitUntil { main.supportFragmentManager.fragments.any { it is InviteFriendsFragment && it.view != null } }
        val poster = main.supportFragmentManager.fragments.first { it is InviteFriendsFragment }.requireView()
        // The poster shows the seeded invitation code, a rendered code image and one ranking row.
        assertEquals("DEMO01", poster.text(R.id.tvInvitationCode))
        assertNotNull(poster.findViewById<ImageView>(R.id.ivInvitationCode).drawable)
        assertEquals(1, poster.findViewById<LinearLayout>(R.id.llRanking).childCount)
        // Saving the poster reports success with a toast.
        tap(poster.findViewById(R.id.tvSave))
        assertEquals(main.getString(R.string.save_success), ShadowToast.getTextOfLatestToast())
    }
}
