/*
 * Shows a list of fragment class names as ViewPager pages, one per name, and only the visible page
 * is resumed while the rest stay at most started.
 */
package com.pelbelio.king.data.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentPagerAdapter

class CommonPageFragmentAdapter(
    private val activity: FragmentActivity,
    private val fNames: List<String>
) : FragmentPagerAdapter(activity.supportFragmentManager,
    BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
) {

    override fun getItem(position: Int): Fragment {
       // Makes the page from its class name through the activity's fragment factory, so each name
       // must be a loadable Fragment class.
       return activity.supportFragmentManager.fragmentFactory.instantiate(
            activity.classLoader,
            fNames[position]
        )
    }

    override fun getCount(): Int = fNames.size

}
