/*
 * Holds a playback position and a percentage, set through a constructor or assigned directly.
 */
package app.media;

public class PlaybackProgress {
    public PlaybackProgress(){}
    public PlaybackProgress(long position,int percent){
        this.position = position;
        this.percent = percent;
    }
    public long position;
    public int percent;
}
