// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which no open registry serves.
// Only the members the app calls. No ad network here: a load never fills, the listener hears an error.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class MediaView extends RelativeLayout {
    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
