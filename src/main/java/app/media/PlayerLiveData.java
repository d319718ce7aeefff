/*
 * Groups four final LiveData holders, two carrying PlayerState and two carrying PlaybackProgress,
 * for observers to subscribe to.
 */
package app.media;

import androidx.lifecycle.MutableLiveData;

public class PlayerLiveData {
    public final MutableLiveData<PlayerState> queueData    = new MutableLiveData<>();
    public final MutableLiveData<PlayerState> stateData    = new MutableLiveData<>();


    public final MutableLiveData<PlaybackProgress> positionData = new MutableLiveData<>();
    public final MutableLiveData<PlaybackProgress> percentData = new MutableLiveData<>();
}
