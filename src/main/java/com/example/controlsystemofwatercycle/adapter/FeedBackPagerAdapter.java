package com.example.controlsystemofwatercycle.adapter;

import com.telbelio.customlibrary.custom.adapter.ImageViewpagerAdapter;

/**
 * Pager over the ready-made feedback form views.
 */
public final class FeedBackPagerAdapter extends ImageViewpagerAdapter {
}
