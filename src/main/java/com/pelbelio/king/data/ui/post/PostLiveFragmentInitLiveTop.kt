/*
 * Loads the live-top categories from the API and shows them as a four-column grid of cards above a
 * post list. A synthetic leading entry totals every category's chart count and starts selected.
 * Tapping a card makes it the only selected one, redraws the grid and reloads the post list with
 * that card's id. Runs as a suspend extension on PostLiveFragment and relies on its view,
 * postListFragment and initPostList.
 */
package com.pelbelio.king.data.ui.post

import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelbelio.king.data.R
import com.pelbelio.king.data.api.ApiRepository
import com.pelbelio.king.data.bean.ListWrap
import com.pelbelio.king.data.bean.LiveTopBean
import com.pelbelio.king.data.widget.SpaceItemDecoration
import com.zenletor.core.ext.click
import com.zenletor.core.ext.color
import com.zenletor.core.ext.string
import com.zenletor.core.network.get

import org.jetbrains.anko.dip

suspend fun PostLiveFragment.initLiveTop() {
    // Any exception from the request or the view setup is caught and dropped, so nothing is shown
    // and no post list is loaded.
    try {
        val liveTops = ApiRepository.liveTop().get<ListWrap<LiveTopBean>>()
        // A null response skips all setup.
        if (liveTops != null) {
            val tops = ArrayList<LiveTopBean>()
            var chartCount = 0
            val builder = StringBuilder()
            liveTops.list.forEach {
                // The running total feeds the leading entry; for two categories with 3 and 5
                // charts it shows 8.
                chartCount += it.charts_count
                builder.append(it.id).append(",")
            }
            // Leading "all metrics" entry summing every chart count, selected by default
            tops.add(LiveTopBean(chartCount, -1, 0, string(R.string.live_all_metrics), true))
            tops.addAll(liveTops.list)
            // The adapter is built over tops, so the leading entry is position 0 and the server
            // entries follow in their received order.
            val adapter = object :
                BaseQuickAdapter<LiveTopBean, BaseViewHolder>(R.layout.item_live_top, tops) {
                override fun convert(holder: BaseViewHolder, item: LiveTopBean) {
                    holder.itemView.apply {
                        // Positions 0 to 7 each get their own name color and card background.
                        // Later positions match no branch and get neither.
                        when (holder.adapterPosition) {
                            0 -> {
                                findViewById<TextView>(R.id.tvName).setTextColor(color(R.color.color_FB9A40))
                                setBackgroundResource(R.drawable.bg_live_card01)

                            }
                            1 -> {
                                findViewById<TextView>(R.id.tvName).setTextColor(color(R.color.color_4587EC))
                                setBackgroundResource(R.drawable.bg_live_card02)
                            }
                            2 -> {
                                findViewById<TextView>(R.id.tvName).setTextColor(color(R.color.color_21C531C))
                                setBackgroundResource(R.drawable.bg_live_card03)
                            }
                            3 -> {
                                findViewById<TextView>(R.id.tvName).setTextColor(color(R.color.color_15BECF))
                                setBackgroundResource(R.drawable.bg_live_card04)
                            }
                            4 -> {
                                findViewById<TextView>(R.id.tvName).setTextColor(color(R.color.color_4081FF))
                                setBackgroundResource(R.drawable.bg_live_card05)
                            }
                            5 -> {
                                findViewById<TextView>(R.id.tvName).setTextColor(color(R.color.color_7755FF))
                                setBackgroundResource(R.drawable.bg_live_card07)
                            }
                            6 -> {
                                findViewById<TextView>(R.id.tvName).setTextColor(color(R.color.color_D8B600))
                                setBackgroundResource(R.drawable.bg_live_card06)
                            }
                            7 -> {
                                findViewById<TextView>(R.id.tvName).setTextColor(color(R.color.color_17C228))
                                setBackgroundResource(R.drawable.bg_live_card08)
                            }
                        }
                        findViewById<TextView>(R.id.tvName).text = item.name
                        findViewById<TextView>(R.id.tvCount).text = string(R.string.live_chart_count, item.charts_count.toString())
                        // This runs after the position branch, so the selected style replaces the
                        // positional color and background.
                        if (item.is_selected) {
                            setBackgroundResource(R.drawable.bg_live_card_selected)
                            findViewById<TextView>(R.id.tvName).setTextColor(color(R.color.color_2B8DFF))
                        }
                        click {
                            // Clearing every flag before setting the tapped one keeps exactly one
                            // card selected.
                            data.forEach {
                                it.is_selected = false
                                builder.append(it.id).append(",")
                            }
                            item.is_selected = true
                            // The whole list is redrawn because the previously selected card's
                            // position is not tracked.
                            notifyDataSetChanged()
                            // The post list is refreshed with the tapped entry's id, the same
                            // value initPostList receives for the leading entry.
                            postListFragment.refreshData(item.id.toString())
                        }
                    }
                }
            }
            view!!.findViewById<RecyclerView>(R.id.rvPostLive).layoutManager = GridLayoutManager(currentActivity, 4)
            // The spacing decoration is added only when none exists, so calling this again does
            // not stack extra gaps.
            if (view!!.findViewById<RecyclerView>(R.id.rvPostLive).itemDecorationCount <= 0)
                view!!.findViewById<RecyclerView>(R.id.rvPostLive).addItemDecoration(SpaceItemDecoration(requireContext().dip(10), 1))
            view!!.findViewById<RecyclerView>(R.id.rvPostLive).adapter = adapter
            // The first post list load uses the leading entry, matching the card that starts
            // selected.
            initPostList(tops[0].id.toString())

        }
    } catch (ignore: Exception) {
    }
}
