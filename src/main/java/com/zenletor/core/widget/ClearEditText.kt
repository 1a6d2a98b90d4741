/*
 * An EditText that shows a clear icon in its right compound-drawable slot while it has focus and
 * holds text, and empties the text when a touch lifts over that icon. Each constructor loads and
 * sizes the icon, hides it and registers the view as its own touch and focus listener through
 * super. The overridden public setters only store outside listeners, which onTouch and
 * onFocusChange then forward to. The text watcher is added on attach and removed on detach, so the
 * icon follows typing only while the view is attached.
 */
package com.zenletor.core.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.EditText

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.zenletor.core.R

class ClearEditText : EditText, View.OnTouchListener, View.OnFocusChangeListener, TextWatcher {
    /**
     * Outside listeners are kept here because the public setters are overridden, so the view
     * itself stays the one registered with the base class.
     */
    private var onTouchListener: View.OnTouchListener? = null
    private var onFocusListener: View.OnFocusChangeListener? = null
    private lateinit var clearIcon: Drawable

    constructor(context: Context) : super(context) {
        // The !! throws if the drawable cannot be loaded; bounds come from the intrinsic size
        // because setCompoundDrawables draws with the bounds a drawable already has.
        clearIcon = ContextCompat.getDrawable(context, R.drawable.ic_delete_text)!!.run {
            DrawableCompat.wrap(this)
        }
        clearIcon.setBounds(0, 0, clearIcon.intrinsicWidth, clearIcon.intrinsicHeight)
        // A new drawable reports itself visible, so this call gets past the early return in
        // setClearIconVisible and marks the icon hidden.
        setClearIconVisible(false)
        super.setOnTouchListener(this)
        super.setOnFocusChangeListener(this)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        clearIcon = ContextCompat.getDrawable(context, R.drawable.ic_delete_text)!!.run {
            DrawableCompat.wrap(this)
        }
        clearIcon.setBounds(0, 0, clearIcon.intrinsicWidth, clearIcon.intrinsicHeight)
        setClearIconVisible(false)
        super.setOnTouchListener(this)
        super.setOnFocusChangeListener(this)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        clearIcon = ContextCompat.getDrawable(context, R.drawable.ic_delete_text)!!.run {
            DrawableCompat.wrap(this)
        }
        clearIcon.setBounds(0, 0, clearIcon.intrinsicWidth, clearIcon.intrinsicHeight)
        setClearIconVisible(false)
        super.setOnTouchListener(this)
        super.setOnFocusChangeListener(this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        super.addTextChangedListener(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        super.removeTextChangedListener(this)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        // Text set while the view is unfocused leaves the icon as it is; onFocusChange settles it
        // when focus arrives.
        if (isFocused) {
            setClearIconVisible(!s.isNullOrEmpty())
        }
    }

    override fun afterTextChanged(s: Editable?) {

    }

    @Instrumented
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        VdsAgent.onFocusChange(this, v, hasFocus)
        // Gaining focus shows the icon only for non-empty text; losing focus always hides it.
        if (hasFocus && text != null) setClearIconVisible(text.isNotEmpty()) else setClearIconVisible(
            false
        )
        onFocusListener?.let { it.onFocusChange(v, hasFocus) }
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        event?.apply {
            val touchPosition: Int = event.x.toInt()
            // The hit zone is a strip as wide as the icon just inside the right padding, e.g.
            // width 300, paddingRight 10 and icon 40 give touches with x above 250.
            if (clearIcon.isVisible && touchPosition > width - paddingRight - clearIcon.intrinsicWidth) {
                // Down and move events inside the zone are consumed too, so only the lift clears
                // the text and the outside listener never sees these events.
                if (event.action == MotionEvent.ACTION_UP) {
                    setText("")
                }
                return true
            } else {
                // Outside the zone, or with the icon hidden, the stored listener decides; without
                // one the event is not consumed and normal EditText touch handling continues.
                return onTouchListener?.let { it.onTouch(v, event) } ?: false
            }
        }
        return false
    }

    override fun setOnTouchListener(l: OnTouchListener?) {
        onTouchListener = l
    }

    override fun setOnFocusChangeListener(onFocusChangeListener: OnFocusChangeListener?) {
        onFocusListener = onFocusChangeListener
    }

    private fun setClearIconVisible(visible: Boolean) {
        // Skips the drawable reset when the state would not change.
        if (clearIcon.isVisible == visible) return
        clearIcon.setVisible(visible, false)
        val compoundDrawables = compoundDrawables
        // The left, top and bottom drawables are kept; the clear icon only ever goes in the right
        // slot (index 2), which is emptied when it hides.
        setCompoundDrawables(
            compoundDrawables[0],
            compoundDrawables[1],
            if (visible) clearIcon else null,
            compoundDrawables[3]
        )
    }

}
