/*
 * Extends Glide's AppGlideModule with no overrides, so Glide keeps its default options.
 */
package com.ixdevex.orhoduomusic.helper;

import com.bumptech.glide.module.AppGlideModule;

public class MyAppGlideModule extends AppGlideModule {
}
