package app.ui.listeners;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ItemPagerAdapter extends c.l.c.h0 {
    public final List<c.l.c.m> items = new ArrayList<>();
    public final List<String> titles = new ArrayList<>();
    public ItemPagerAdapter(Context context,c.l.c.c0 fm) {
        super(fm);
    }
    // number of pages
    @Override public int c() {return items.size();}
    // page at the given position
    public c.l.c.m f(int pos) {return items.get(pos);}
}
