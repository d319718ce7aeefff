package app.media;

import c.o.n;

public class PlayerLiveData {
    public final n<PlayerState> queueData    = new n<>();
    public final n<PlayerState> stateData    = new n<>();


    public final n<PlaybackProgress> positionData = new n<>();
    public final n<PlaybackProgress> percentData = new n<>();
}
