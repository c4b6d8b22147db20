// Stands in for ijkplayer's ITrackInfo: no registry serves ijkplayer. A track's format.
package tv.danmaku.ijk.media.player.misc;

public interface ITrackInfo {
    IMediaFormat getFormat();
}
