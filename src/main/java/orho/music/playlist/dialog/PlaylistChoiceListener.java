/*
 * Handles a pick in the add-to-playlist dialog for one song. The final option opens a name prompt
 * whose OK button goes to CreatePlaylistForSongListener. Any other index adds the song to the
 * PlaylistRef at that index through PlaylistUtils.
 */
package orho.music.playlist.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;


import app.common.utils.media.PlaylistUtils;
import app.media.Track;
import orho.music.model.PlaylistRef;

import java.util.ArrayList;

public final class PlaylistChoiceListener implements DialogInterface.OnClickListener
{
    public final String[] names;
    public final Track song;
    public final Context context;
    /**
     * Raw list read as PlaylistRef; its order must match names without the last entry.
     */
    public final ArrayList playlists;

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // the last entry creates a new playlist
        if (which == names.length-1) {
            // For example, with three names, which 2 opens this prompt, while 0 or 1 adds to
            // playlists.get(0) or get(1).
            final EditText nameInput = new EditText(context);
            final AlertDialog.Builder nameInputBuilder = new AlertDialog.Builder(context);
            nameInputBuilder.setTitle("Enter Name of playlist");
            nameInputBuilder.setView(nameInput);
            DialogInterface.OnClickListener nameInputListener = new CreatePlaylistForSongListener(nameInput, song, context);
            nameInputBuilder.setPositiveButton("OK", nameInputListener);
            nameInputBuilder.setNegativeButton("Cancel", null);

            nameInputBuilder.create().show();
        }
        else {
            // This check stops a lookup into an empty list.
            if (!playlists.isEmpty()) {
                PlaylistUtils.addSongToPlaylist(((PlaylistRef) playlists.get(which)).playlistId, song, context);
            }
        }
    }

    public PlaylistChoiceListener(String[] names, Track song, Context context, ArrayList playlists) {
        this.names = names;
        this.song = song;
        this.context = context;
        this.playlists = playlists;
    }
}
