// Stands in for ijkplayer's IjkMediaPlayer: no registry serves ijkplayer (a native ffmpeg player), so the work is handed to
// the platform player android.media.MediaPlayer. Only the members the app calls.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.Map;

import tv.danmaku.ijk.media.player.misc.IMediaFormat;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;

public class IjkMediaPlayer implements IMediaPlayer {
    public static final int IJK_LOG_DEBUG = 3;
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_PLAYER = 4;

    private final MediaPlayer mp = new MediaPlayer();
    private boolean prepared;
    private float speed = 1f;

    // ffmpeg's log level and options: the platform player has no such settings
    public static void native_setLogLevel(int level) {
    }

    public void setOption(int category, String name, long value) {
    }

    /**
     * Unlike ijkplayer, which applies the rate at once, this stub applies it only from onPrepared,
     * so playback stays at 1x unless setOnPreparedListener was called.
     */
    public void setSpeed(float speed) {
        this.speed = speed;
        if (prepared) {
            mp.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        }
    }

    @Override
    public void setDataSource(String path) throws IOException {
        mp.setDataSource(path);
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        mp.setDataSource(context, uri, headers);
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        mp.setDisplay(holder);
    }

    @Override
    public void prepareAsync() {
        mp.prepareAsync();
    }

    // the platform player's tracks (its track types are ijkplayer's); a video track's format holds the size the platform
    // player reports, other tracks have no width or height
    @Override
    public ITrackInfo[] getTrackInfo() {
        MediaPlayer.TrackInfo[] tracks = mp.getTrackInfo();
        ITrackInfo[] info = new ITrackInfo[tracks.length];
        for (int i = 0; i < tracks.length; i++) {
            int type = tracks[i].getTrackType();
            info[i] = new ITrackInfo() {
                @Override
                public IMediaFormat getFormat() {
                    return name -> type != MEDIA_TRACK_TYPE_VIDEO ? 0
                            : "width".equals(name) ? mp.getVideoWidth() : "height".equals(name) ? mp.getVideoHeight() : 0;
                }

                @Override
                public int getTrackType() {
                    return type;
                }
            };
        }
        return info;
    }

    @Override
    public void start() {
        mp.start();
    }

    @Override
    public void pause() {
        mp.pause();
    }

    @Override
    public void stop() {
        mp.stop();
    }

    @Override
    public void reset() {
        prepared = false;
        mp.reset();
    }

    @Override
    public void release() {
        prepared = false;
        mp.release();
    }

    @Override
    public boolean isPlaying() {
        return mp.isPlaying();
    }

    @Override
    public long getDuration() {
        return mp.getDuration();
    }

    @Override
    public long getCurrentPosition() {
        return mp.getCurrentPosition();
    }

    @Override
    public void seekTo(long msec) {
        mp.seekTo((int) msec);
    }

    @Override
    public void setVolume(float left, float right) {
        mp.setVolume(left, right);
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener l) {
        mp.setOnPreparedListener(p -> {
            prepared = true;
            setSpeed(speed);
            l.onPrepared(this);
        });
    }

    @Override
    public void setOnInfoListener(OnInfoListener l) {
        mp.setOnInfoListener((p, what, extra) -> l.onInfo(this, what, extra));
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
        mp.setOnSeekCompleteListener(p -> l.onSeekComplete(this));
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) {
        mp.setOnBufferingUpdateListener((p, percent) -> l.onBufferingUpdate(this, percent));
    }

    @Override
    public void setOnErrorListener(OnErrorListener l) {
        mp.setOnErrorListener((p, what, extra) -> l.onError(this, what, extra));
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener l) {
        mp.setOnCompletionListener(p -> l.onCompletion(this));
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) {
        // The sample aspect ratio is always reported as 1:1 here, whereas ijkplayer passes the
        // stream's own.
        mp.setOnVideoSizeChangedListener((p, w, h) -> l.onVideoSizeChanged(this, w, h, 1, 1));
    }

    @Override
    public void setOnTimedTextListener(OnTimedTextListener l) {
        mp.setOnTimedTextListener((p, text) -> l.onTimedText(this, new IjkTimedText(text == null ? null : text.getText())));
    }
}
