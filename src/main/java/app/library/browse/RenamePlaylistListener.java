/*
 * Renames a playlist in the MediaStore when the dialog button is pressed, using the text typed
 * into the edit field. After a single-row update it has the fragment reload its playlists, and
 * whenever an update runs it shows a toast saying whether the rename worked.
 */
package app.library.browse;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import orho.music.model.PlaylistRef;

public final class RenamePlaylistListener implements DialogInterface.OnClickListener {

    public final PlaylistsFragment.PlaylistAdapter adapter;

    public final EditText editText;

    public final PlaylistRef modelPlaylistProperty;

    public final Context context;

    public RenamePlaylistListener(PlaylistsFragment.PlaylistAdapter adapter, EditText editText, PlaylistRef modelPlaylistProperty, Context context) {
        this.adapter = adapter;
        this.editText = editText;
        this.modelPlaylistProperty = modelPlaylistProperty;
        this.context = context;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        final PlaylistsFragment.PlaylistAdapter adapter = this.adapter;
        EditText editText = this.editText;
        PlaylistRef modelPlaylistProperty = this.modelPlaylistProperty;
        Context context = this.context;
        String name = editText.getText().toString();
        // An empty name is dropped silently, with no update, no reload and no toast.
        if (name.isEmpty()) return;
        long playlistId = modelPlaylistProperty.playlistId;
        ContentValues values = new ContentValues();
        values.put("name", name);
        // The update matches rows by _id against the playlist's id, so result is the number of
        // rows changed, and 0 means none matched.
        int result = context.getContentResolver()
                .update(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values, "_id = ? ",
                        new String[]{String.valueOf(playlistId)});
        Log.d("MYTAG", "updatePlaylist: " + result);
        String msg;
        // Only exactly one changed row counts as success; any other count shows the failure toast
        // and skips the reload.
        if (result == 1) {
            adapter.fragment.reloadPlaylists();
            msg = "Playlist renamed..";
        } else {
            msg = "Sorry,No renamed..";
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

}
