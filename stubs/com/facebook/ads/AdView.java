// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which no open registry serves.
// Only the members the app calls. No ad network here: a load never fills, the listener hears an error.
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

/** A banner slot: it stays empty, since a load never fills. */
public class AdView extends RelativeLayout implements Ad {
    public final String placementId;
    public final AdSize adSize;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    @Override
    public void loadAd() {
        removeAllViews();
    }

    @Override
    public void destroy() {
        removeAllViews();
    }
}
