/*
 * Dialog button handler that creates a MediaStore playlist named from the text field and adds one
 * song to it. It inserts the playlist row, looks up the new id by name, adds the song only if an
 * id was found, and then shows a toast with the outcome.
 */
package orho.music.playlist.dialog;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.Toast;

import app.common.utils.media.PlaylistUtils;
import app.media.Track;

public final class CreatePlaylistForSongListener implements DialogInterface.OnClickListener
{
    public final EditText nameInput;
    public final Track song;
    public final Context context;

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        String nameTxt = nameInput.getText().toString();
        // An empty name does nothing: no playlist is made and no toast is shown.
        if (!nameTxt.isEmpty()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Audio.PlaylistsColumns.NAME, nameTxt);
            // The date columns take seconds, so milliseconds are divided by 1000; for example,
            // 5,432 ms becomes 5.
            values.put(MediaStore.Audio.PlaylistsColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
            values.put(MediaStore.Audio.PlaylistsColumns.DATE_MODIFIED, System.currentTimeMillis() / 1000);
            context.getContentResolver().insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values);
            int playId = PlaylistUtils.getPlaylistId(nameTxt, context);
            int result = -1;
            if(playId != -1) {
                result = PlaylistUtils.addSongToPlaylist(playId, song, context);
            }
            // A -1 from the id lookup or from addSongToPlaylist gives the failure text; any other
            // result gives the success text.
            Toast.makeText(context, (result == -1 ? "Playlist Not Created" : "Playlist Created"), Toast.LENGTH_SHORT).show();
        }
    }

    public CreatePlaylistForSongListener(EditText nameInput, Track song, Context context) {
        this.nameInput = nameInput;
        this.song = song;
        this.context = context;
    }
}
