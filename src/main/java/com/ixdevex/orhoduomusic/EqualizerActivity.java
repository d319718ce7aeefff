/*
 * Edits the equalizer, bass boost and preset reverb on one player side's audio session. onCreate
 * reads the side and session from the intent extras and loads the side's saved settings into the
 * static EqualizerState. It then creates the three effects, applies those values, and binds the
 * switch, knobs, five band bars, chart and preset spinner to listeners that take this activity.
 * onPause writes EqualizerState.equalizerModel back under the side's key and pushes it to the
 * running player; onDestroy releases the effects.
 */
package com.ixdevex.orhoduomusic;

import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.os.Bundle;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.db.chart.model.LineSet;
import com.db.chart.view.LineChartView;
import com.ixdevex.orhoduomusic.EqualizerHelper.AnalogController;
import com.ixdevex.orhoduomusic.Services.MyService;

import app.media.MusicPlayer;
import app.player.ui.EqualizerBackClickListener;
import app.player.ui.EqualizerBandListener;
import app.player.ui.EqualizerEnableListener;
import app.player.ui.EqualizerPresetDialListener;
import app.player.ui.EqualizerPresetSpinnerListener;
import app.player.ui.EqualizerProxyClickListener;
import app.player.ui.EqualizerStrengthListener;
import app.player.ui.equalizer.EqualizerSettings;
import app.player.ui.equalizer.EqualizerState;
import app.util.PlaylistUtils;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Equalizer of one side: five bands (with a chart of their levels), the presets, a bass knob and a
 * 3D (preset reverb) knob, and a switch for all three effects, on the side's audio session.
 * Leaving saves the settings for the side and applies them to the side's player.
 */
public class EqualizerActivity extends AppCompatActivity {

    public static final String KEY_OPENED_FROM = "com.ixdevex.orhoplayer.key.openactivityfrom";
    public static final String KEY_AUDIO_SESSION = "com.ixdevex.orhoplayer.key.audio_session_id";
    public static final String LEFT = "com.ixdevex.orhoplayer.left";
    /**
     * Storage keys for each side's settings. MyService loads the same strings when it builds its
     * players, so they must stay equal.
     */
    public static final String SETTINGS_LEFT = "com.ixdevex.orhoplayer.equalizersetting1";
    public static final String SETTINGS_RIGHT = "com.ixdevex.orhoplayer.equalizersetting2";
    public static final String TAG = "EqualizerActivity";

    public String openedFrom;
    public String settingsKey;
    public int audioSessionId;

    public Equalizer equalizer;
    public BassBoost bassBoost;
    public PresetReverb presetReverb;

    public final SeekBar[] seekBars = new SeekBar[5];
    public final float[] bandPoints = new float[5];
    public LineChartView chart;
    public LineSet dataset;
    public Spinner presetSpinner;
    public Switch equalizerButton;
    public AnalogController bassController;
    public AnalogController reverbController;
    public int reverbProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equalizer);

        Bundle extras = Objects.requireNonNull(getIntent().getExtras());
        openedFrom = extras.getString(KEY_OPENED_FROM);
        audioSessionId = extras.getInt(KEY_AUDIO_SESSION);
        // Only an exact LEFT value picks the left key; a missing extra or any other value edits
        // the right side.
        settingsKey = LEFT.equals(openedFrom) ? SETTINGS_LEFT : SETTINGS_RIGHT;
        // Passing null when nothing is saved makes EqualizerState.load start from defaults with
        // the effects enabled.
        EqualizerState.load(PlaylistUtils.exists(settingsKey) ? PlaylistUtils.loadEqualizer(settingsKey) : null);

        // Creating an effect throws a RuntimeException when the session or effect isn't supported.
        // The activity then closes before any view touches the effects.
        try {
            equalizer = new Equalizer(0, audioSessionId);
            bassBoost = new BassBoost(0, audioSessionId);
            presetReverb = new PresetReverb(0, audioSessionId);
            // Must follow the load above, since it reads EqualizerState.
            applySavedSettings();
        } catch (RuntimeException e) {
            Toast.makeText(getApplicationContext(), "Error while updating Equalizer", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        findViewById(R.id.equalizer_back).setOnClickListener(new EqualizerBackClickListener(this));
        findViewById(R.id.equalizer_title).setOnClickListener(new EqualizerProxyClickListener(this));
        equalizerButton = findViewById(R.id.equalizer_switch);
        equalizerButton.setChecked(EqualizerState.isEqualizerEnabled);
        equalizerButton.setOnCheckedChangeListener(new EqualizerEnableListener(this));

        bassController = findViewById(R.id.controller_bass);
        reverbController = findViewById(R.id.controller_3d);
        bassController.setLabel("BASS");
        reverbController.setLabel("3D");
        // The knob has 19 steps over bass strength 0..1000, so 1000/19 ≈ 52.63 per step. For
        // example, strength 500 gives 9.5, which rounds to step 10.
        bassController.setProgress(Math.round(EqualizerState.bassStrength / 52.63158F));
        // Maps reverb preset 0..6 onto knob steps 0..19 with integer division: preset 3 gives
        // (57+5)/6 = 10, and preset 6 gives 119/6 = 19.
        reverbProgress = (EqualizerState.reverbPreset * AnalogController.MAX + 5) / 6;
        reverbController.setProgress(reverbProgress);
        bassController.setOnProgressChangedListener(new EqualizerStrengthListener(this));
        reverbController.setOnProgressChangedListener(new EqualizerPresetDialListener(this));

        // Band levels are millibels. Each bar runs 0..(upper-lower), so progress = level - lower;
        // with a range of -1500..1500 the bar max is 3000 and level 0 sits at 1500.
        short lowerLevel = equalizer.getBandLevelRange()[0];
        short upperLevel = equalizer.getBandLevelRange()[1];
        int[] seekBarIds = {R.id.seekBar1, R.id.seekBar2, R.id.seekBar3, R.id.seekBar4, R.id.seekBar5};
        int[] labelIds = {R.id.textView1, R.id.textView2, R.id.textView3, R.id.textView4, R.id.textView5};
        String[] labels = new String[5];
        boolean reloaded = EqualizerState.equalizerModel.isEqualizerReloaded;
        for (short i = 0; i < 5; i++) {
            SeekBar seekBar = findViewById(seekBarIds[i]);
            seekBars[i] = seekBar;
            // The bar's view id becomes its band index 0..4, so the layout ids no longer find it
            // after this.
            seekBar.setId(i);
            seekBar.setMax(upperLevel - lowerLevel);
            // getCenterFreq returns milliHertz; dividing by 1000 gives whole Hz.
            labels[i] = (equalizer.getCenterFreq(i) / 1000) + "Hz";
            ((TextView) findViewById(labelIds[i])).setText(labels[i]);
            // On the first open for this side no band levels are saved yet, so the device's
            // current levels are read. Both arrays are written because load gave EqualizerState
            // its own copy of the model's array.
            if (!reloaded) {
                EqualizerState.bandLevels[i] = equalizer.getBandLevel(i);
                EqualizerState.equalizerModel.bandLevels[i] = EqualizerState.bandLevels[i];
            }
            bandPoints[i] = EqualizerState.bandLevels[i] - lowerLevel;
            seekBar.setProgress((int) bandPoints[i]);
            seekBar.setOnSeekBarChangeListener(new EqualizerBandListener(this, i, lowerLevel));
        }
        // From now on, applySavedSettings and later opens treat the band levels as saved.
        EqualizerState.equalizerModel.isEqualizerReloaded = true;
        chart = findViewById(R.id.equalizer_chart);
        // The chart holds the bandPoints array itself, which the band listeners can change before
        // redrawing.
        dataset = new LineSet(labels, bandPoints);
        chart.setAxisBorderValues(0, upperLevel - lowerLevel);
        chart.addData(dataset);
        chart.show();

        ArrayList<String> presetNames = new ArrayList<>();
        // "Custom" takes position 0, so device preset n sits at position n+1; applySavedSettings
        // undoes that shift.
        presetNames.add("Custom");
        for (short i = 0; i < equalizer.getNumberOfPresets(); i++) {
            presetNames.add(equalizer.getPresetName(i));
        }
        ArrayAdapter<String> presetAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, presetNames);
        presetAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        presetSpinner = findViewById(R.id.equalizer_preset_spinner);
        presetSpinner.setAdapter(presetAdapter);
        // A saved position beyond this device's preset list is ignored, and the spinner keeps its
        // default.
        if (EqualizerState.presetPosition < presetNames.size()) {
            presetSpinner.setSelection(EqualizerState.presetPosition);
        }
        presetSpinner.setOnItemSelectedListener(new EqualizerPresetSpinnerListener(this));
    }

    /** Puts the side's saved settings (EqualizerState, loaded in onCreate) on the new effects. */
    public void applySavedSettings() {
        // One enabled flag drives all three effects.
        equalizer.setEnabled(EqualizerState.isEqualizerEnabled);
        bassBoost.setEnabled(EqualizerState.isEqualizerEnabled);
        presetReverb.setEnabled(EqualizerState.isEqualizerEnabled);
        bassBoost.setStrength(EqualizerState.bassStrength);
        presetReverb.setPreset(EqualizerState.reverbPreset);
        // Before the first save no band levels or preset are known, so the effect keeps its own
        // values and onCreate reads them back.
        if (!EqualizerState.equalizerModel.isEqualizerReloaded) return;
        // Position 0 (Custom) restores the five stored levels; any other position applies device
        // preset position-1.
        if (EqualizerState.presetPosition == 0) {
            for (short i = 0; i < 5; i++) {
                equalizer.setBandLevel(i, (short) EqualizerState.bandLevels[i]);
            }
        } else {
            equalizer.usePreset((short) (EqualizerState.presetPosition - 1));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // equalizer stays null when its construction failed in onCreate, and then nothing is
        // saved.
        if (equalizer != null) saveSettings();
    }

    /** Saves the settings for the side and applies them to the side's player when the service runs. */
    public void saveSettings() {
        // The static model is saved as it is; only enabled and the reloaded flag are set here.
        EqualizerSettings settings = EqualizerState.equalizerModel;
        settings.enabled = EqualizerState.isEqualizerEnabled;
        settings.isEqualizerReloaded = true;
        PlaylistUtils.save(settingsKey, settings);

        MusicPlayer player = null;
        // A player exists only while the service runs. LEFT picks the hub field, and any other
        // side picks playerService.
        if (MyService.instance != null) {
            if (LEFT.equals(openedFrom)) {
                if (MyService.hub != null) player = MyService.hub.musicPlayer;
            } else if (MyService.playerService != null) {
                player = MyService.playerService.musicPlayer;
            }
        }
        if (player == null) return;
        try {
            // The settings are read back from storage, so the player gets what was saved. A
            // failure is logged and leaving the screen goes on.
            player.applyEqualizer(PlaylistUtils.loadEqualizer(settingsKey));
        } catch (RuntimeException e) {
            Log.e(TAG, "saveSettings: could not apply the equalizer", e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each effect is checked on its own because onCreate may have failed after creating only
        // some of them.
        if (equalizer != null) equalizer.release();
        if (bassBoost != null) bassBoost.release();
        if (presetReverb != null) presetReverb.release();
    }
}
