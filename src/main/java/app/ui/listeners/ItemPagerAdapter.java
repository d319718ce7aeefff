/*
 * Supplies a pager with fragments and tab titles held in two parallel public lists that callers
 * fill.
 */
package app.ui.listeners;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ItemPagerAdapter extends FragmentPagerAdapter {
    /**
     * The page count comes from items alone, so titles needs an entry at each index of items, or
     * getPageTitle throws IndexOutOfBoundsException.
     */
    public final List<Fragment> items = new ArrayList<>();
    public final List<String> titles = new ArrayList<>();
    public ItemPagerAdapter(Context context,FragmentManager fm) {
        super(fm);
    }
    // number of pages
    @Override public int getCount() {return items.size();}
    // page at the given position
    @Override public Fragment getItem(int pos) {return items.get(pos);}
    // tab title
    @Override public CharSequence getPageTitle(int pos) {return titles.get(pos);}
}
