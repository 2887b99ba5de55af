/*
 * Keeps a playlist and a current index, posts one notification under a fixed id, and reacts to the
 * notification's button broadcasts. A caller fills it with setPlaylist, then passes a built
 * Notification to showNotification, which makes this instance the static shown one. Each button
 * carries a PendingIntent from createActionIntent that targets this class with one of the four
 * actions. The manifest-created receiver that gets the broadcast reads shown and changes that
 * instance's index or playing flag, or cancels it. Broadcasts that arrive while no notification is
 * shown are ignored.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.music.SongInfo;

import java.util.Collections;
import java.util.List;

/**
 * Base of the player notification. It holds the songs and the current one, posts and cancels the
 * notification, and, registered in the manifest, receives the broadcasts of its buttons, which act
 * on the notification on show.
 */
public class PlayerNotificationReceiver extends BroadcastReceiver {
    public static final String ACTION_STOP = "ACTION_SAM_STOP";
    public static final String ACTION_TOGGLE = "ACTION_SAM_TOGGLE";
    public static final String ACTION_PREVIOUS = "ACTION_SAM_PREVIOUS";
    public static final String ACTION_NEXT = "ACTION_SAM_NEXT";
    /**
     * Both notify and cancel use this one id, so a new show replaces the earlier notification
     * instead of adding a second one.
     */
    public static final int NOTIFICATION_ID = 10002;

    // The notification on show, the one whose buttons send the broadcasts.
    static PlayerNotificationReceiver shown;

    /**
     * Empty until setPlaylist runs, so getPlaybackState returns null and previous or next do
     * nothing.
     */
    private List<SongInfo> songs = Collections.emptyList();
    private int current;
    // The first view shows the pause button, as for a song that plays.
    private boolean playing = true;

    public PlayerNotificationReceiver() {
    }

    /**
     * The list is kept as given and the index is not checked; an index outside the list only makes
     * getPlaybackState return null.
     */
    public void setPlaylist(List<SongInfo> songs, int current) {
        this.songs = songs;
        this.current = current;
    }

    /** The current song, or null when there is none. */
    public SongInfo getPlaybackState() {
        return current >= 0 && current < songs.size() ? songs.get(current) : null;
    }

    public Notification buildNotification(Context context) {
        return null;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public void show() {
    }

    public void showNotification(Context context, Notification notification) {
        NotificationManager manager = manager(context);
        // getChannelId exists only from API 26, so older versions skip the channel step entirely.
        String channelId = Build.VERSION.SDK_INT >= 26 ? notification.getChannelId() : null;
        // Android 8 drops a notification whose channel does not exist.
        if (channelId != null && manager.getNotificationChannel(channelId) == null) {
            // The channel uses its id as its visible name, at low importance.
            manager.createNotificationChannel(
                    new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_LOW));
        }
        // Set before notify, so a button pressed on the new notification already reaches this
        // instance.
        shown = this;
        manager.notify(NOTIFICATION_ID, notification);
    }

    public void cancelNotification(Context context) {
        // An instance that is not the shown one leaves shown alone, but it still cancels the
        // shared id, which removes whatever notification is posted under it.
        if (shown == this) {
            shown = null;
        }
        manager(context).cancel(NOTIFICATION_ID);
    }

    private static NotificationManager manager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** A broadcast to this receiver with the action; the four actions differ, so do their intents. */
    public PendingIntent createActionIntent(Context context, String action) {
        Intent intent = new Intent(context, PlayerNotificationReceiver.class).setAction(action);
        // Every action uses request code 0; because the actions differ, each gets its own
        // PendingIntent, and FLAG_UPDATE_CURRENT reuses the existing one for a repeated action.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A manifest receiver is created afresh for each broadcast, so its own fields are empty;
        // all work goes to the instance stored in shown.
        PlayerNotificationReceiver target = shown;
        String action = intent.getAction();
        if (target == null || action == null) {
            return;
        }
        switch (action) {
            case ACTION_STOP:
                target.cancelNotification(context);
                break;
            case ACTION_TOGGLE:
                target.setPlaying(!target.playing);
                break;
            case ACTION_PREVIOUS:
            case ACTION_NEXT:
                int size = target.songs.size();
                if (size > 0) {
                    // Adding size - 1 steps back one place without going negative. Example: with
                    // size 3 and current 0, next gives 1 and previous gives (0 + 2) % 3 = 2, which
                    // wraps to the last song.
                    int step = ACTION_NEXT.equals(action) ? 1 : size - 1;
                    target.current = (target.current + step) % size;
                    // Redraws with the new song's cover and text.
                    target.setPlaying(target.playing);
                }
                break;
            default:
                break;
        }
    }
}
