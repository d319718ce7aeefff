/*
 * Handles a pick in the add-to-playlist dialog for a batch of songs. The final option opens a name
 * prompt whose OK button goes to CreatePlaylistListener with the whole list. Any other index
 * passes the list to PlaylistUtils.addSongsToPlaylist for the PlaylistRef at that index.
 */
package orho.music.playlist.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;


import app.common.utils.media.PlaylistUtils;
import orho.music.model.PlaylistRef;

import java.util.ArrayList;

public final class PlaylistPickerListener implements DialogInterface.OnClickListener
{
    public final String[] names;
    public final ArrayList songs;
    public final Context context;
    /**
     * Raw list read as PlaylistRef, ordered like names without the last create entry.
     */
    public final ArrayList playlists;

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // the last entry creates a new playlist
        if (which == names.length-1) {
            // For example, with four names, which 3 opens this prompt, while 0 to 2 pick
            // playlists.get(0) to get(2).
            final EditText nameInput = new EditText(context);
            final AlertDialog.Builder nameInputBuilder = new AlertDialog.Builder(context);
            nameInputBuilder.setTitle("Enter Name of playlist");
            nameInputBuilder.setView(nameInput);
            DialogInterface.OnClickListener nameInputListener = new CreatePlaylistListener(nameInput, songs, context);
            nameInputBuilder.setPositiveButton("OK", nameInputListener);
            nameInputBuilder.setNegativeButton("Cancel", null);

            nameInputBuilder.create().show();
        } else {
            // This check stops a lookup into an empty list.
            if (!playlists.isEmpty()) {
                PlaylistUtils.addSongsToPlaylist(((PlaylistRef) playlists.get(which)).playlistId, songs, context);
            }
        }
    }

    public PlaylistPickerListener(String[] names, ArrayList songs, Context context, ArrayList playlists) {
        this.names = names;
        this.songs = songs;
        this.context = context;
        this.playlists = playlists;
    }
}
