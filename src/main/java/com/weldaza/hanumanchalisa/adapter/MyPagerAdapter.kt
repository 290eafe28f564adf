/*
 * Supplies the song-list ViewPager with its fragment pages and tab titles;
 * TabLayout.setupWithViewPager in SongListActiviy reads getPageTitle for each tab label.
 */
package com.weldaza.hanumanchalisa.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import com.weldaza.hanumanchalisa.fragment.BhojpuriSongFragment
import com.weldaza.hanumanchalisa.fragment.HindiSongFragment

class MyPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    override fun getCount(): Int {
        // With a count of 1 the pager asks only for position 0, the HindiSongFragment.
        return 1
    }

    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> HindiSongFragment()
            else -> BhojpuriSongFragment()
        }
    }

    override fun getPageTitle(position: Int): CharSequence {

        if(position==0){
            return "भक्ति गीत"
        }else{
            return "भोजपुरी"
        }
    }
}
