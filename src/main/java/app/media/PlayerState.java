/*
 * Carries the player's queue, current track, index, playing flag, repeat and shuffle settings, and
 * two display fields.
 */
package app.media;

import java.util.ArrayList;

public class PlayerState {
    public ArrayList<Track> queue;
    public Track currentTrack;
    public int repeatMode;
    public boolean shuffle;

    public boolean isPlaying;

    public int index;
    public int extra=0;
    public boolean useAlbumSubtitle = false;

    /**
     * Makes a shallow copy: queue and currentTrack are shared references, so changing the copy's
     * list also changes the original's.
     */
    public static PlayerState copy(PlayerState original) {
        PlayerState copy = new PlayerState();
        copy.queue = original.queue;
        copy.currentTrack = original.currentTrack;
        copy.isPlaying = original.isPlaying;
        copy.index = original.index;
        copy.shuffle = original.shuffle;
        copy.repeatMode = original.repeatMode;
        copy.useAlbumSubtitle = original.useAlbumSubtitle;
        copy.extra = original.extra;
        return copy;
    }
}
