/*
 * Static media helpers: album art loading and its content URI, millisecond time formatting, a
 * percentage-to-position conversion, store and share intents, and the playback notification for
 * one player side. notification creates a low-importance channel on first use on Android O and
 * later, and wires each of its buttons through action(), which builds a PendingIntent aimed at
 * MyService that carries the side string.
 */
package app.media;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.ixdevex.orhoduomusic.App;
import com.ixdevex.orhoduomusic.Services.MyService;

import java.io.FileNotFoundException;
import java.io.IOException;

public class MediaUtils {
    public static final String TAG = MediaUtils.class.getSimpleName();

    /**
     * Returns the bitmap for albumId, or null when neither the resolver nor the file-descriptor
     * fallback yields one; errors are logged, not thrown.
     */
    public static Bitmap getAlbumArt(long albumId) {
        final Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
        Uri albumArtUri = ContentUris.withAppendedId(sArtworkUri, albumId);
        Bitmap albumArt = null;
        // The FileNotFoundException handler must come before the IOException one because it is a
        // subclass; other read errors skip the fallback and return null.
        try {
            return MediaStore.Images.Media.getBitmap(App.instance.getContentResolver(), albumArtUri);
        } catch (FileNotFoundException e) {
            // Fall back to decoding the album art straight from its file descriptor
            try {
                ParcelFileDescriptor pfd = App.instance.getContentResolver()
                        .openFileDescriptor(albumArtUri, "r");
                // openFileDescriptor can return null, in which case albumArt stays null and is
                // returned.
                if (pfd != null) {
                    albumArt = BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor());
                    pfd.close();
                }
                return albumArt;
            } catch (IOException e1) {
                Log.e(TAG, "getAlbumart: IOException " + e1.getMessage());
            }
        } catch (IOException e) {
            Log.e(TAG, "getAlbumart: IOException " + e.getMessage());
        }
        return albumArt;
    }


    public static Uri getAlbumArtUri(long albumId) {
        final Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
        // Appends the id as the last path segment, so id 42 gives the albumart URI ending in /42.
        return ContentUris.withAppendedId(sArtworkUri, albumId);
    }

    /**
     * Turns milliseconds into h:m:ss, dropping hours when they are zero and padding only the
     * seconds. Example: 3,725,000 ms gives 1 hour with 125,000 left, then 2 minutes with 5,000
     * left, then 5 seconds, so "1:2:05"; 185,000 ms gives "3:05".
     */
    public static String formatDuration(long duration) {
        int hours = (int) (duration / (3600 * 1000));
        duration = duration % (3600 * 1000);
        int minutes = (int) (duration / (60 * 1000));
        duration = duration % (60 * 1000);
        int seconds = (int) (duration / 1000);

        String out = "";

        if (hours > 0) {
            out += hours + ":";
        }

        out += minutes + ":";
        String secondsStr = "";
        secondsStr += seconds < 10 ? "0" : "";
        secondsStr += seconds;
        out += secondsStr;
        return out;
    }

    /**
     * Converts a percentage pos of dur milliseconds into a millisecond position rounded down to
     * whole seconds. Example: pos 50 and dur 185,500 give a = 185 and b = (int) 92.5 = 92, so the
     * result is 92,000.
     */
    public static int percentOf(int pos, int dur) {
        int a = dur/1000;
        int b = (int)(a * ((double)pos/(double)100));
        return b*1000;
    }

    public static void openInMarket(Context context) {
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the store page out of the back stack, and NEW_DOCUMENT with
        // MULTIPLE_TASK opens it in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no app handles the market URI, the store's web page is opened instead, without
            // the flags above.
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }

    public static void shareApp(Context context) {
        // The chooser lets the user pick the receiving app; any exception is caught and ignored,
        // so a failed share shows nothing.
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Duo Music:Best Audio Player");
            String shareMessage = "Duo Music:Best Audio Player";
            shareMessage = shareMessage + "\nLet me recommend you this application\n\n";
            shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=" + "com.ixdevex.orhoduomusic" + "\n\n";
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
            context.startActivity(Intent.createChooser(shareIntent, "choose one"));
        } catch (Exception e) {
        }
    }

    /**
     * Notification channel shared by both sides; notification() creates it lazily.
     */
    public static final String CHANNEL_ID = "com.ixdevex.orhoduomusic.PLAYBACK";

    /** The media notification of one side (ids 123 left, 456 right); its actions reach MyService.onStartCommand. */
    public static Notification notification(Context context, String side, String title, String artist, Bitmap art,
                                            boolean playing, String subtitle, Intent contentIntent,
                                            MediaSessionCompat session) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            // The channel is created only once; later calls find it and skip creation.
            if (manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Duo Music",
                        NotificationManager.IMPORTANCE_LOW));
            }
        }
        // Request codes are 100 for the left side and 200 otherwise, and the actions add 1 to 4,
        // so left uses 100 to 104 and right 200 to 204. PendingIntent matching ignores extras, so
        // these distinct codes keep the left and right actions apart instead of one overwriting
        // the other's side extra under FLAG_UPDATE_CURRENT.
        int code = side.equals("com.ixdevex.orhoplayer.left") ? 100 : 200;
        // FLAG_IMMUTABLE is added only on M and later, where the flag exists.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT
                | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        // The notification is ongoing only while playing, so a paused one can be dismissed, and
        // the middle button switches between the pause and play actions on the same flag.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_media_play)
                .setContentTitle(title)
                .setContentText(artist)
                .setSubText(subtitle)
                .setLargeIcon(art)
                .setShowWhen(false)
                .setOngoing(playing)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setContentIntent(PendingIntent.getActivity(context, code, contentIntent, flags))
                .addAction(android.R.drawable.ic_media_previous, "Previous",
                        action(context, side, "com.ixdevex.orhoduomusic.ACTION_PREVIOUS", code + 1, flags))
                .addAction(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play,
                        playing ? "Pause" : "Play", action(context, side, playing
                                ? "com.ixdevex.orhoduomusic.ACTION_PAUSE" : "com.ixdevex.orhoduomusic.ACTION_PLAY",
                                code + 2, flags))
                .addAction(android.R.drawable.ic_media_next, "Next",
                        action(context, side, "com.ixdevex.orhoduomusic.ACTION_NEXT", code + 3, flags))
                .addAction(android.R.drawable.ic_menu_close_clear_cancel, "Stop",
                        action(context, side, "com.ixdevex.orhoduomusic.ACTION_STOP", code + 4, flags));
        // The compact view shows the first three actions, previous, play/pause and next; Stop
        // appears only in the expanded view.
        androidx.media.app.NotificationCompat.MediaStyle style = new androidx.media.app.NotificationCompat.MediaStyle()
                .setShowActionsInCompactView(0, 1, 2);
        // Without a session the media style still applies, just without a linked session token.
        if (session != null) style.setMediaSession(session.getSessionToken());
        return builder.setStyle(style).build();
    }

    /**
     * Builds an explicit intent to MyService with the given action and the side under EXTRA_SIDE,
     * wrapped with the caller's request code and flags.
     */
    public static PendingIntent action(Context context, String side, String action, int code, int flags) {
        Intent intent = new Intent(context, MyService.class);
        intent.setAction(action);
        intent.putExtra(MyService.EXTRA_SIDE, side);
        return PendingIntent.getService(context, code, intent, flags);
    }
}
