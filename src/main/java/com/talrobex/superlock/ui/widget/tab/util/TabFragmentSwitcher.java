/*
 * Keeps a fixed list of fragments added to one container and switches between them by showing one
 * and hiding the rest, so the fragments stay added instead of being replaced. Construction adds
 * them all hidden and then shows index 0. currentIndex records the last index passed to switchTo.
 */
package com.talrobex.superlock.ui.widget.tab.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

public class TabFragmentSwitcher {

    private FragmentManager fragmentManager;
    private int containerId, currentIndex;
    private ArrayList<Fragment> fragments;

    public TabFragmentSwitcher(FragmentManager fragmentManager, int containerId, ArrayList<Fragment> fragments) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
        this.fragments = fragments;
        addFragments();
    }

    private void addFragments() {
        // 将所有 Fragment 添加到容器中并先隐藏
        for (Fragment fragment : fragments) {
            // Each fragment gets its own committed transaction, and commit schedules the work
            // rather than running it at once.
            fragmentManager.beginTransaction().add(containerId, fragment).hide(fragment).commit();
        }
        // 显示第一个Fragment
        switchTo(0);
    }

    public void switchTo(int index) {
        // Every fragment gets its own show or hide transaction. An index outside the list hides
        // them all, and getCurrentFragment then throws IndexOutOfBoundsException.
        for (int i = 0; i < fragments.size(); i++) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            Fragment fragment = fragments.get(i);
            if (i == index) {
                // 显示要显示的 fragment
                fragmentTransaction.show(fragment);
            } else {
                // 隐藏其他 fragment
                fragmentTransaction.hide(fragment);
            }
            fragmentTransaction.commit();
        }
        // 更新Index
        this.currentIndex = index;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public Fragment getCurrentFragment() {
        return fragments.get(currentIndex);
    }

}
