// Stands in for ijkplayer's ITrackInfo: no registry serves ijkplayer. A track's type and format.
package tv.danmaku.ijk.media.player.misc;

public interface ITrackInfo {
    int MEDIA_TRACK_TYPE_VIDEO = 1;

    IMediaFormat getFormat();

    int getTrackType();
}
