/*
 * Keeps Gson-serialised objects as JSON strings under keys in one private SharedPreferences file,
 * the same file in which the media PlaylistUtils keeps the current playlist. load and
 * loadEqualizer give null for an absent key; save overwrites and clear removes, both written in
 * the background by apply. Every call goes through App.instance, so none works before
 * App.onCreate.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.ixdevex.orhoduomusic.App;

import app.media.EqualizerSettingsTypeToken;
import app.media.PlayerStateTypeToken;
import app.media.PlayerState;
import app.player.ui.equalizer.EqualizerSettings;

public class PlaylistUtils {
    public static final String STORAGE = "com.ixdevex.orhoplayer.NEWSTORAGE";

    public static SharedPreferences preferences() {
        return App.instance.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
    }

    public static boolean exists(String key) {
        return preferences().contains(key);
    }

    public static PlayerState load(String key) {
        String json = preferences().getString(key, null);
        if (json == null) return null;
        return new Gson().fromJson(json, new PlayerStateTypeToken().getType());
    }

    public static EqualizerSettings loadEqualizer(String key) {
        String json = preferences().getString(key, null);
        if (json == null) return null;
        return new Gson().fromJson(json, new EqualizerSettingsTypeToken().getType());
    }

    public static void save(String key, Object value) {
        // A null value is written as the JSON text null, which load later parses back to null.
        preferences().edit().putString(key, new Gson().toJson(value)).apply();
    }

    public static void clear(String key) {
        preferences().edit().remove(key).apply();
    }
}
