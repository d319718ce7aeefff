// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which no open registry serves.
// Only the members the app calls. No ad network here: a load never fills, the listener hears an error.
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);

    public final int height;

    public AdSize(int height) {
        this.height = height;
    }
}
