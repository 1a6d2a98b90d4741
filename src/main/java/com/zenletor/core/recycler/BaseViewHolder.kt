/*
 * View holder that caches child views by id and can bind its item view to data binding.
 */
package com.zenletor.core.recycler

import android.util.SparseArray
import android.view.View

import androidx.annotation.IdRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Created lazily, with capacity 2, on the first findView call.
     */
    private val views: SparseArray<View> by lazy { SparseArray(2) }

    /**
     * Calls DataBindingUtil.bind on every call and does not keep the result.
     */
    fun <VB : ViewDataBinding> getBinding(): VB? = DataBindingUtil.bind(itemView)

    fun <T : View> findView(@IdRes id: Int): T? {
        var view = views[id]
        // A missing id stores null, so it is searched again on the next call.
        if (view == null) {
            view = itemView.findViewById(id)
            views.put(id, view)
        }
        return view as? T
    }

}
