/*
 * Shows a full-width, centered dialog whose text field starts with the nickname passed in, and
 * reports the edited text through OnOkListener when OK is tapped. Back and outside taps don't
 * close it; only Cancel calls dismiss(). The OK tap leaves the dialog open, so closing it after OK
 * is up to the listener.
 */
package com.pelbelio.king.data.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.pelbelio.king.data.R

class ModifyNikNameDialog(context: Context, private val nickName:String) : Dialog(context, R.style.dialog_full)  {

    interface OnOkListener{
        fun onOk(value:String)
    }

    /**
     * Stays null until setOnOkListener is called, so a tap on OK before then does nothing.
     */
    private var listener: OnOkListener? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_modify_nick_name)
        setCancelable(false)

        window!!.attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        window!!.attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window!!.setGravity(Gravity.CENTER)
        window!!.setWindowAnimations(R.style.animation_Bottom_Rising)

        val etNickName = findViewById<EditText>(R.id.etNickName)
        etNickName.setText(nickName)

        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }


        findViewById<TextView>(R.id.tvOK).setOnClickListener {
            // The text is passed exactly as typed, with no trimming or empty check.
            listener?.onOk(etNickName.text.toString())
        }
    }

    fun setOnOkListener(listener: OnOkListener){
        this.listener = listener
    }
}
