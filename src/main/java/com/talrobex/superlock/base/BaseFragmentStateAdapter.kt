/*
 * Backs a ViewPager with a fixed list of fragments; only the current page is resumed, and the
 * others are held at STARTED.
 */
package com.talrobex.superlock.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * Pages a fixed list of fragments in a ViewPager.
 */
class BaseFragmentStateAdapter(fragmentManager: FragmentManager, private val fragments: List<Fragment>) :
    FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = fragments.size

    /**
     * Returns the list's own instances; position must be below getCount.
     */
    override fun getItem(position: Int): Fragment = fragments[position]
}
