package app.media;

import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;

import com.ixdevex.orhoduomusic.App;

import java.io.FileNotFoundException;
import java.io.IOException;

public class MediaUtils {
    public static final String TAG = MediaUtils.class.getSimpleName();

    public static Bitmap getAlbumArt(long albumId) {
        final Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
        Uri albumArtUri = ContentUris.withAppendedId(sArtworkUri, albumId);
        Bitmap albumArt = null;
        try {
            return MediaStore.Images.Media.getBitmap(App.instance.getContentResolver(), albumArtUri);
        } catch (FileNotFoundException e) {
            // Fall back to decoding the album art straight from its file descriptor
            try {
                ParcelFileDescriptor pfd = App.instance.getContentResolver()
                        .openFileDescriptor(albumArtUri, "r");
                if (pfd != null) {
                    albumArt = BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor());
                }
                return albumArt;
            } catch (FileNotFoundException e1) {
                Log.e(TAG, "getAlbumart: FileNotFoundException " + e1.getMessage());
            }
        } catch (IOException e) {
            Log.e(TAG, "getAlbumart: IOException " + e.getMessage());
        }
        return albumArt;
    }


    public static Uri getAlbumArtUri(long albumId) {
        final Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
        return ContentUris.withAppendedId(sArtworkUri, albumId);
    }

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

    public static int percentOf(int pos, int dur) {
        int a = dur/1000;
        int b = (int)(a * ((double)pos/(double)100));
        return b*1000;
    }

    public static void openInMarket(Context context) {
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }

    public static void shareApp(Context context) {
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
}
