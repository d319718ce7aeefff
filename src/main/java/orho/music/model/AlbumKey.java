/*
 * A serializable album record whose equals and hashCode use only albumId. Two keys with the same
 * id but a different name, track count or duration count as equal in sets and maps.
 */
package orho.music.model;

import java.io.Serializable;

public class AlbumKey implements Serializable {
    public long albumId;
    public String albumName;
    public int trackCount;
    public long duration;

    public AlbumKey(long albumId, String albumName, int trackCount, long duration) {
        this.albumId = albumId;
        this.albumName = albumName;
        this.trackCount = trackCount;
        this.duration = duration;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        // Because the class must match exactly, a subclass instance never equals an AlbumKey.
        if (object == null || AlbumKey.class != object.getClass()) return false;
        AlbumKey albumKey = (AlbumKey) object;
        return albumId == albumKey.albumId;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(albumId);
    }
}
