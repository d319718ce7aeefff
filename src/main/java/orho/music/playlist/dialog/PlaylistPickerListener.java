package orho.music.playlist.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertController;

import c.b.c.i;

import app.common.utils.media.PlaylistUtils;
import orho.music.model.PlaylistRef;

import java.util.ArrayList;

public final class PlaylistPickerListener implements DialogInterface.OnClickListener
{
    public final String[] names;
    public final ArrayList songs;
    public final Context context;
    public final ArrayList playlists;

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // the last entry creates a new playlist
        if (which == names.length-1) {
            final EditText nameInput = new EditText(context);
            final i.a nameInputBuilder = new i.a(context);
            final AlertController.b_2 params = nameInputBuilder.a;
            params.f = "Enter Name of playlist";
            params.o = nameInput;
            DialogInterface.OnClickListener nameInputListener = new CreatePlaylistListener(nameInput, songs, context);
            params.g = "OK";
            params.h = nameInputListener;
            params.i = "Cancel";
            params.j = null;

            nameInputBuilder.a().show();
        } else {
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
