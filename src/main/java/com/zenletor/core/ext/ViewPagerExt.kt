/*
 * Extension functions fill ViewPager and ViewPager2 with pages and give them a card-like look.
 * Pages are either views built on demand or fixed lists of titled fragments. Each function returns
 * the pager through apply, so calls chain, e.g. bind then asCard. The first element of each Pair
 * supplies the page title, or the tab text of an optional TabLayout for ViewPager2.
 */
package com.zenletor.core.ext

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import org.jetbrains.anko.dip

/**
 * viewPager绑定数据
 */
fun ViewPager.bind(count: Int, bindView: ViewGroup.(Int) -> View) = apply {
    adapter = object : PagerAdapter() {
        // The key returned by instantiateItem is the view itself, so a page matches its key by
        // equality.
        override fun isViewFromObject(view: View, any: Any) = view == any
        override fun getCount() = count
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = bindView(container, position)
            // The adapter must add the built view to the container itself before returning it as
            // the key.
            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }
    }
}

/**
 * viewPager绑定数据
 */
fun ViewPager.bind(fm: FragmentManager, fragments: ArrayList<Pair<String, Fragment>>) = apply {
    adapter = object : FragmentStatePagerAdapter(fm) {
        override fun getItem(position: Int) = fragments[position].second
        override fun getCount() = fragments.size
        override fun getPageTitle(position: Int) = fragments[position].first
    }
}


/**
 * viewPager卡片式效果，边距与内边距单位为dip
 */
fun ViewPager.asCard(pageMargin:Int=30,padding:Int=45)=apply{

    setPageTransformer(false, CardPagerTransformer())
    // The margin is converted from dip to pixels, e.g. 30 dip gives 60 px at density 2.
    this.pageMargin= context.dip(pageMargin)

    // With clipping off, the neighbouring pages are drawn inside the padding and show at both
    // sides.
    clipToPadding=false
    val pd=context.dip(padding)
    setPadding(pd,pd,pd,pd)
}

/**
 * androidX viewPager2绑定数据
 */
fun ViewPager2.bind(
        act: FragmentActivity,
        frags: Array<Pair<String, Fragment>>,
        tabLayout: TabLayout? = null
) = apply {
    adapter = object : FragmentStateAdapter(act) {
        override fun getItemCount() = frags.size
        override fun createFragment(position: Int) = frags[position].second
    }
    // The tab text at position i is the first element of frags[i]; attach needs the adapter
    // already set, which is why it follows the assignment above.
    tabLayout?.let { TabLayoutMediator(it, this, TabLayoutMediator.TabConfigurationStrategy { tab, i -> tab.text = frags[i].first }).attach() }
}

/**
 * androidX viewPager2绑定数据
 */
fun ViewPager2.bind(
        fm: Fragment,
        frags: Array<Pair<String, Fragment>>,
        tabLayout: TabLayout? = null
) = apply {
    // This works like the Activity version, but the pages follow the lifecycle of the host
    // Fragment's child fragments.
    adapter = object : FragmentStateAdapter(fm) {
        override fun getItemCount() = frags.size
        override fun createFragment(position: Int) = frags[position].second
    }
    tabLayout?.let { TabLayoutMediator(it, this, TabLayoutMediator.TabConfigurationStrategy { tab, i -> tab.text = frags[i].first }).attach() }
}

/**
 * viewPager2卡片式效果，边距与内边距单位为dip
 */
fun ViewPager2.asCard(pageMargin:Int=30,padding:Int=45)=apply{

        val compositePageTransformer=CompositePageTransformer()
        compositePageTransformer.addTransformer(CardPager2Transformer())
        // The transformers run in the order they were added: first the card effect, then the
        // margin.
        compositePageTransformer.addTransformer(MarginPageTransformer(context.dip(pageMargin)))

        setPageTransformer(compositePageTransformer)


        clipToPadding=false
        val pd=context.dip(padding)
        setPadding(pd,pd,pd,pd)

}
