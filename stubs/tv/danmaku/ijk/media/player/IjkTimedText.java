// Stands in for ijkplayer's IjkTimedText: no registry serves ijkplayer. Carries the text of a timed-text track.
package tv.danmaku.ijk.media.player;

public final class IjkTimedText {
    private final String text;

    public IjkTimedText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
