// Stands in for ijkplayer's IMediaFormat: no registry serves ijkplayer. Integer values of a format ("width", "height").
package tv.danmaku.ijk.media.player.misc;

public interface IMediaFormat {
    int getInteger(String name);
}
