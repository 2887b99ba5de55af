/*
 * Builds and refreshes a media-control notification whose custom RemoteViews layout shows the
 * current song's title, text, cover and play button. buildNotification must run first: it stores
 * the context and builder that view creation, updateContent and show all read. setPlaying records
 * the state and asks the ImageLoader for the cover URL, and the loader's callback passes the
 * bitmap to updateContent, which rebuilds the layout and reposts the notification. Button taps are
 * wired to action PendingIntents made by createActionIntent.
 */
package app.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.widget.RemoteViews;

import app.image.ImageLoader;
import app.music.SongInfo;

import top.kikt.ijkplayer.R;

public final class MusicNotification extends PlayerNotificationReceiver {
    /**
     * Built once in the constructor; in this class its callback is the only caller of
     * updateContent, so a loaded cover is the trigger for each refresh.
     */
    public final ImageLoader bitmapLoader;
    /**
     * Null until buildNotification runs; show and updateContent rebuild from this same builder, so
     * each repost keeps the icon, channel and content intent set there.
     */
    public Notification.Builder builder;
    public Context context;
    public NotificationConfig config;
    /**
     * Holds the value last passed to setPlaying and picks the pause or play icon when the layout
     * is rebuilt.
     */
    public boolean playing;

    public MusicNotification(NotificationConfig config) {
        this.config = config;
        this.bitmapLoader = new ImageLoader(new ImageLoader.OnBitmapListener() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                updateContent(bitmap);
            }
        });
    }

    public final void updateContent(Bitmap bitmap) {
        if (getPlaybackState().getTitle() == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            this.builder.setCustomContentView(createRemoteViews(this.playing, bitmap));
        } else {
            this.builder.setContent(createRemoteViews(this.playing, bitmap));
        }
        showNotification(this.context, this.builder.build());
    }

    public Notification buildNotification(Context context) {
        this.context = context;
        // An icon of 0 counts as unset; the default is written back into config so later reads see
        // it too.
        if (this.config.getIcon() == 0) {
            this.config.setIcon(R.drawable.ic_music_logo);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.builder = new Notification.Builder(context, "MusicPlayerID");
        } else {
            this.builder = new Notification.Builder(context);
        }
        this.builder.setSmallIcon(this.config.getIcon()).setWhen(System.currentTimeMillis());
        // The first layout assumes playing, so it shows the pause icon, and it has no cover; the
        // real state and art arrive later through setPlaying and updateContent.
        RemoteViews createRemoteViews = createRemoteViews(true, null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            this.builder.setCustomContentView(createRemoteViews);
        } else {
            this.builder.setContent(createRemoteViews);
        }
        Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launchIntentForPackage != null) {
            launchIntentForPackage.setPackage(null);
        }
        // Request code 0 with FLAG_UPDATE_CURRENT makes repeated calls reuse one PendingIntent and
        // replace its extras rather than adding new ones.
        PendingIntent activity = PendingIntent.getActivity(context, 0, launchIntentForPackage, PendingIntent.FLAG_UPDATE_CURRENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and later this id replaces the one given to the builder constructor above.
            this.builder.setChannelId("PlayerChannel");
        }
        this.builder.setContentIntent(activity);
        return this.builder.build();
    }

    // Style 1 uses the compact layout; any other style falls back to the small layout
    public final RemoteViews createRemoteViews(boolean playing, Bitmap bitmap) {
        int style = this.config.getStyle();
        // Example: the NotificationConfig default of -1 is neither 0 nor 1, so it also gets the
        // small layout.
        if (style == 0) {
            return createSmallView(playing, bitmap);
        }
        if (style != 1) {
            return createSmallView(playing, bitmap);
        }
        return createOnlyView(playing, bitmap);
    }

    public final RemoteViews createOnlyView(boolean playing, Bitmap bitmap) {
        // Reads this.context, so it needs buildNotification to have run first.
        RemoteViews remoteViews = new RemoteViews(this.context.getPackageName(), R.layout.remote_view_music_player_only);
        if (bitmap != null) {
            remoteViews.setImageViewBitmap(R.id.img_content, bitmap);
        }
        SongInfo playbackState = getPlaybackState();

        if (playbackState != null) {
            remoteViews.setTextViewText(R.id.tv_title, playbackState.getTitle());
            remoteViews.setTextViewText(R.id.tv_content, playbackState.getContent());
        }
        // Pause icon while playing, play icon otherwise; in this layout the icon itself is the
        // toggle target.
        remoteViews.setImageViewResource(R.id.img_play, playing ? R.drawable.ic_remote_view_pause : R.drawable.ic_remote_view_play);
        remoteViews.setOnClickPendingIntent(R.id.content_close, createActionIntent(this.context, "ACTION_SAM_STOP"));
        remoteViews.setOnClickPendingIntent(R.id.img_play, createActionIntent(this.context, "ACTION_SAM_TOGGLE"));
        return remoteViews;
    }

    public final RemoteViews createSmallView(boolean playing, Bitmap bitmap) {
        RemoteViews remoteViews = new RemoteViews(this.context.getPackageName(), R.layout.remote_view_music_player_small);
        if (bitmap != null) {
            remoteViews.setImageViewBitmap(R.id.img_content, bitmap);
        }
        SongInfo playbackState = getPlaybackState();
        if (playbackState != null) {
            remoteViews.setTextViewText(R.id.tv_title, playbackState.getTitle());
            remoteViews.setTextViewText(R.id.tv_content, playbackState.getContent());
        }
        remoteViews.setImageViewResource(R.id.img_play, playing ? R.drawable.ic_remote_view_pause : R.drawable.ic_remote_view_play);
        remoteViews.setOnClickPendingIntent(R.id.content_close, createActionIntent(this.context, "ACTION_SAM_STOP"));
        // Unlike the single-button layout, the toggle sits on the content_play container, and
        // previous and next get their own targets.
        remoteViews.setOnClickPendingIntent(R.id.content_play, createActionIntent(this.context, "ACTION_SAM_TOGGLE"));
        remoteViews.setOnClickPendingIntent(R.id.content_play_pre, createActionIntent(this.context, "ACTION_SAM_PREVIOUS"));
        remoteViews.setOnClickPendingIntent(R.id.content_play_next, createActionIntent(this.context, "ACTION_SAM_NEXT"));
        return remoteViews;
    }

    public void setPlaying(boolean playing) {
        super.setPlaying(playing);
        this.playing = playing;
        // Does not redraw here; the notification changes only when the loader hands a bitmap to
        // updateContent.
        this.bitmapLoader.load(getPlaybackState().getCoverUrl());
    }

    public void show() {
        Context context = this.context;
        // Before buildNotification the context is null, so this is a no-op instead of touching the
        // unset builder.
        if (context != null) {
            showNotification(context, this.builder.build());
        }
    }

}
