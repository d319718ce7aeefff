/*
 * Holds a mutable snapshot of player state: the playlist, the current track, its position, and the
 * playing, shuffle, repeat, single-player and musicFrom values. Callers read and write it through
 * plain getters and setters, none of which validate input. getNewInstance builds a second instance
 * from an existing one, sharing the same playlist and track objects rather than duplicating them.
 */
package com.ixdevex.orhoduomusic.helper;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class Model_Player {
    private ArrayList<ModelTrack> playlist;
    private ModelTrack modelTrack;
    private boolean isPlaying;
    /**
     * Not checked against the playlist size; any int is stored and copied as is.
     */
    private int track_pos;
    private boolean isShuffleOn;
    private int repeat_state ;
    private boolean isSinglePlayer;

    /**
     * Copies all eight fields one by one through getters and setters, so a field added later stays
     * at its default in copies unless a line is added here; a null source throws
     * NullPointerException.
     */
    public static Model_Player getNewInstance(Model_Player sourceInstance){
        Model_Player destinationInstance = new Model_Player();

        // Only the list reference is copied, so adding or removing tracks through either instance
        // changes what both see.
        destinationInstance.setPlaylist(sourceInstance.getPlaylist());
        destinationInstance.setModelTrack(sourceInstance.getModelTrack());

        destinationInstance.setPlaying(sourceInstance.isPlaying());
        destinationInstance.setTrack_pos(sourceInstance.getTrack_pos());

        destinationInstance.setShuffleOn(sourceInstance.isShuffleOn());
        destinationInstance.setRepeat_state(sourceInstance.getRepeat_state());
        destinationInstance.setSinglePlayer(sourceInstance.isSinglePlayer());
        destinationInstance.setMusicFrom(sourceInstance.getMusicFrom());
        return destinationInstance;
    }

    private int musicFrom;

    public boolean isSinglePlayer() {
        return isSinglePlayer;
    }

    public void setSinglePlayer(boolean singlePlayer) {
        isSinglePlayer = singlePlayer;
    }

    public ModelTrack getModelTrack() {
        return modelTrack;
    }

    public void setModelTrack(ModelTrack modelTrack) {
        this.modelTrack = modelTrack;
    }

    public int getMusicFrom() {
        return musicFrom;
    }

    public void setMusicFrom(int musicFrom) {
        this.musicFrom = musicFrom;
    }

    public ArrayList<ModelTrack> getPlaylist() {
        return playlist;
    }

    public void setPlaylist(ArrayList<ModelTrack> playlist) {
        this.playlist = playlist;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public int getTrack_pos() {
        return track_pos;
    }

    public void setTrack_pos(int track_pos) {
        this.track_pos = track_pos;
    }

    public boolean isShuffleOn() {
        return isShuffleOn;
    }

    public void setShuffleOn(boolean shuffleOn) {
        isShuffleOn = shuffleOn;
    }

    public int getRepeat_state() {
        return repeat_state;
    }

    public void setRepeat_state(int repeat_state) {
        this.repeat_state = repeat_state;
    }
}
