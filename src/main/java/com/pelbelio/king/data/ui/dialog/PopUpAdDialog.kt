/*
 * Shows an advertisement popup whose image is a square 90% of the screen width. showAd loads the
 * image and then shows the dialog; it relies on ivAdImage, which initView assigns. A tap on the
 * image notifies the listener and then dismisses, while the close icon only dismisses.
 */
package com.pelbelio.king.data.ui.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView

import com.pelbelio.king.data.R
import com.pelbelio.king.data.ui.base.AppBaseDialog
import com.pelbelio.king.data.utils.ScreenUtil
import com.zenletor.core.ext.load

/**
 * 广告弹窗
 */
class PopUpAdDialog(context: Context, private var adclicklistener: AdClickListener) : AppBaseDialog(context) {

    lateinit var ivAdImage: ImageView
    lateinit var ivAdClose: ImageView

    override fun getLayoutID(): Int {
        return R.layout.dialog_pop_up_ad
    }

    override fun initView(view: View?) {
        setIsTouchOutsideDismiss(false)

        ivAdImage = rootView.findViewById(R.id.ivAdImage)
        ivAdClose = rootView.findViewById(R.id.ivAdClose)

        ivAdImage.setOnClickListener(this)
        ivAdClose.setOnClickListener(this)


        val width = ScreenUtil.getScreenWidth(mContext)
        // For a width of 1080 this gives 972.0, so the image becomes 972 by 972.
        val d = width * 0.9
        val iv_layoutParams = ivAdImage.layoutParams
        iv_layoutParams.width = d.toInt()
        iv_layoutParams.height = d.toInt()
        ivAdImage.layoutParams = iv_layoutParams
    }

    override fun handleClick(view: View?) {
        // A null view throws here.
        when (view!!.id) {
            R.id.ivAdClose -> dismiss()
            R.id.ivAdImage -> {//广告
                // The listener runs before the dismiss.
                adclicklistener.click(view)
                dismiss()
            }
        }
    }


    fun showAd(imageUrl: String) {
        ivAdImage.load(
            mContext, imageUrl,
            R.drawable.ic_default_loading, R.drawable.ic_default_loading
        )
        show()
    }


    interface AdClickListener {
        fun click(view: View)
    }

}
