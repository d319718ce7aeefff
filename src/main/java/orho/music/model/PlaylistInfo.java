/*
 * Serializable playlist record of a name, an owner and songs, identified by name and owner alone.
 */
package orho.music.model;

import app.media.Track;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

public class PlaylistInfo implements Serializable {
    public String name;
    public String owner;
    /**
     * The constructor leaves this null.
     */
    public ArrayList<Track> songs;

    public PlaylistInfo(String name, String owner) {
        this.name = name;
        this.owner = owner;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || PlaylistInfo.class != object.getClass()) return false;
        PlaylistInfo playlist = (PlaylistInfo) object;
        // Songs are ignored, so an equal name and owner means equal playlists; hashCode hashes the
        // same pair.
        return Objects.equals(name, playlist.name) && Objects.equals(owner, playlist.owner);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, owner);
    }
}
