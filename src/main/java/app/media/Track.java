/*
 * Holds one track's id, title, artist, album, duration, track number, album id and file path, and
 * defines equality over all eight fields.
 */
package app.media;

import java.io.Serializable;

public class Track implements Serializable {
    public long id;
    public String title;
    public String artist;
    public String album;
    public long duration;
    public int trackNumber;
    public int albumId;
    public String path;

    public Track(long id, String title, String artist, String album, long duration, int trackNumber, int albumId, String path) {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.duration = duration;
        this.trackNumber = trackNumber;
        this.albumId = albumId;
        this.path = path;
    }

    /**
     * Two tracks are equal only when their classes match exactly and all eight fields agree.
     * title, artist, album and path are compared by calling equals on this track's values, so
     * these must be non-null on the receiver. The indexOf lookup in PlaybackCompletionListener
     * depends on this method.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || Track.class != obj.getClass()) return false;
        Track track = (Track) obj;
        return id == track.id &&
                title.equals(track.title) &&
                artist.equals(track.artist) &&
                album.equals(track.album) &&
                duration == track.duration &&
                trackNumber == track.trackNumber &&
                albumId == track.albumId &&
                path.equals(track.path);
    }
}
