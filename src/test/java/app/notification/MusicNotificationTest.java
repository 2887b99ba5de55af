/*
 * Builds a MusicNotification from a NotificationConfig and a playlist, then reads back what
 * Robolectric's NotificationManager shadow holds under PlayerNotificationReceiver's id. The posted
 * RemoteViews are inflated so the title, text, cover and play icon can be checked as they would
 * appear. Button clicks fire their pending intents to the receiver, and idling the main looper
 * lets the receiver update and repost the notification.
 */
package app.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.music.SongInfo;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import top.kikt.ijkplayer.R;

/** The player notification as a caller drives it, and its buttons through the manifest receiver. */
@RunWith(RobolectricTestRunner.class)
public class MusicNotificationTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = app.getSystemService(NotificationManager.class);

    /**
     * The playlist starts at index 0, so the first song is the one shown.
     */
    private MusicNotification notification(int style, SongInfo... songs) {
        NotificationConfig config = new NotificationConfig();
        config.setStyle(style);
        MusicNotification notification = new MusicNotification(config);
        notification.setPlaylist(Arrays.asList(songs), 0);
        return notification;
    }

    /** The posted notification's content view, inflated as the system would. */
    private View posted() {
        Notification posted = shadowOf(manager).getNotification(PlayerNotificationReceiver.NOTIFICATION_ID);
        // Inflates afresh on each call, so the view always reflects the latest post.
        return posted.contentView.apply(app, new FrameLayout(app));
    }

    private static int playImage(View view) {
        ImageView play = view.findViewById(R.id.img_play);
        // Robolectric remembers which resource a drawable came from, which is how the play and
        // pause icons are told apart.
        return shadowOf(play.getDrawable()).getCreatedFromResId();
    }

    private static String title(View view) {
        return ((TextView) view.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void buildsBothStylesWithSongAndCoverAndSetPlayingReposts() {
        Bitmap cover = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        for (int style : new int[] {1, -1}) {
            MusicNotification notification = notification(style, new SongInfo("Rain", "Night sounds", "http://covers/rain"));
            // Seeding the loader's memory cache under the cover URL lets the build show the bitmap
            // without downloading it.
            notification.bitmapLoader.memoryCache.put("http://covers/rain", cover);
            Notification built = notification.buildNotification(app);
            assertEquals(R.drawable.ic_music_logo, built.getSmallIcon().getResId());
            // Style 1 picks the player-only layout; the other value tried, -1, picks the small
            // one.
            assertEquals(style == 1 ? R.layout.remote_view_music_player_only : R.layout.remote_view_music_player_small,
                    built.contentView.getLayoutId());

            // setPlaying posts the notification again, so posted() sees the new state.
            notification.setPlaying(false);
            View view = posted();
            assertEquals("Rain", title(view));
            assertEquals("Night sounds", ((TextView) view.findViewById(R.id.tv_content)).getText().toString());
            assertSame(cover, ((BitmapDrawable) ((ImageView) view.findViewById(R.id.img_content)).getDrawable()).getBitmap());
            assertEquals(R.drawable.ic_remote_view_play, playImage(view));
            notification.setPlaying(true);
            assertEquals(R.drawable.ic_remote_view_pause, playImage(posted()));
        }
    }

    @Test
    public void buttonsReachTheReceiverAndShowPostsTheNotificationAgain() {
        MusicNotification notification = notification(-1,
                new SongInfo("Rain", "a", null), new SongInfo("Waves", "b", null));
        notification.buildNotification(app);
        notification.setPlaying(true);

        // The song was playing, so the play button pauses it and the icon turns back to play.
        click(R.id.content_play);
        assertEquals(R.drawable.ic_remote_view_play, playImage(posted()));
        click(R.id.content_play_next);
        assertEquals("Waves", title(posted()));
        click(R.id.content_play_pre);
        assertEquals("Rain", title(posted()));
        click(R.id.content_close);
        // Close cancels the posted notification, so nothing is left under the id.
        assertNull(shadowOf(manager).getNotification(PlayerNotificationReceiver.NOTIFICATION_ID));

        notification.setPlaying(true);
        assertEquals(R.drawable.ic_remote_view_pause, playImage(posted()));
        click(R.id.content_close);
        // show() reposts with the playlist back on the first song.
        notification.show();
        assertEquals("Rain", title(posted()));
    }

    private void click(int id) {
        posted().findViewById(id).performClick();
        // Clicks go out as pending intents, and the receiver only runs once the main looper is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
