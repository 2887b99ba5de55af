/*
 * Holds one song's title, content line and cover url in final fields that only the constructor
 * sets, so an instance never changes and the getters return exactly what was passed in.
 */
package app.music;

/** One song as the player notification shows it: title, content line and cover url. */
public final class SongInfo {
    private final String title;
    private final String content;
    private final String coverUrl;

    public SongInfo(String title, String content, String coverUrl) {
        this.title = title;
        this.content = content;
        this.coverUrl = coverUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCoverUrl() {
        return coverUrl;
    }
}
