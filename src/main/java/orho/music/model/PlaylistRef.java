/*
 * Serializable handle that pairs a numeric playlist id with a text label.
 */
package orho.music.model;

import java.io.Serializable;

public class PlaylistRef implements Serializable {
    public long playlistId;
    public String label;

    public PlaylistRef(long playlistId, String label, String date, String duration) {
        this.playlistId = playlistId;
        this.label = label;
    }
}
