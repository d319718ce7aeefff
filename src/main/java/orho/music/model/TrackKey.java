/*
 * A serializable track record whose equality and hash depend only on trackId. Title, position and
 * artist may differ between keys that a set or map treats as the same.
 */
package orho.music.model;

import java.io.Serializable;

public class TrackKey implements Serializable {
    public long trackId;
    public String title;
    public int position;
    public String artist;

    public TrackKey(long trackId, String title, int position, String artist) {
        this.trackId = trackId;
        this.title = title;
        this.position = position;
        this.artist = artist;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        // The exact class comparison means a subclass instance never equals a TrackKey.
        if (object == null || TrackKey.class != object.getClass()) return false;
        TrackKey that = (TrackKey) object;
        return trackId == that.trackId;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(trackId);
    }
}
