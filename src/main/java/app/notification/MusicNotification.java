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

/**
 * Custom-layout player notification. buildNotification must run first, since it sets the context
 * and builder that every other method uses.
 */
public final class MusicNotification extends PlayerNotificationReceiver {
    public final ImageLoader bitmapLoader;
    public Notification.Builder builder;
    public Context context;
    public NotificationConfig config;
    public boolean playing;

    public MusicNotification(NotificationConfig config) {
        this.config = config;
        // Each bitmap the loader delivers rebuilds the whole content view and reposts the
        // notification.
        this.bitmapLoader = new ImageLoader(new ImageLoader.OnBitmapListener() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                MusicNotification.applyBitmap(MusicNotification.this, bitmap);
            }
        });
    }

    // Entry point used by the image loader callback to refresh the notification
    public static final void applyBitmap(MusicNotification notification, Bitmap bitmap) {
        notification.updateContent(bitmap);
    }

    public final void updateContent(Bitmap bitmap) {
        // Without a title there is nothing to show, so the update is skipped.
        if (getPlaybackState().getTitle() == null) {
            return;
        }
        // API 24 and later use setCustomContentView, older versions use setContent; either way the
        // previous view is replaced.
        if (Build.VERSION.SDK_INT >= 24) {
            this.builder.setCustomContentView(createRemoteViews(this.playing, bitmap));
        } else {
            this.builder.setContent(createRemoteViews(this.playing, bitmap));
        }
        showNotification(this.context, this.builder.build());
    }

    public Notification buildNotification(Context context) {
        this.context = context;
        // Icon 0 means none was configured, so the app logo is used instead.
        if (this.config.getIcon() == 0) {
            this.config.setIcon(R.drawable.ic_music_logo);
        }
        if (Build.VERSION.SDK_INT >= 26) {
            this.builder = new Notification.Builder(context, "MusicPlayerID");
        } else {
            this.builder = new Notification.Builder(context);
        }
        this.builder.setSmallIcon(this.config.getIcon()).setWhen(System.currentTimeMillis());
        // The first view shows the pause button and no cover; the cover arrives later through the
        // loader callback.
        RemoteViews createRemoteViews = createRemoteViews(true, null);
        if (Build.VERSION.SDK_INT >= 24) {
            this.builder.setCustomContentView(createRemoteViews);
        } else {
            this.builder.setContent(createRemoteViews);
        }
        Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // A null intent, when the app has no launcher activity, is passed on unchanged.
        if (launchIntentForPackage != null) {
            launchIntentForPackage.setPackage(null);
        }
        PendingIntent activity = PendingIntent.getActivity(context, 0, launchIntentForPackage, PendingIntent.FLAG_UPDATE_CURRENT);
        if (Build.VERSION.SDK_INT >= 26) {
            this.builder.setChannelId("PlayerChannel");
        }
        this.builder.setContentIntent(activity);
        return this.builder.build();
    }

    // Style 1 uses the compact layout; any other style falls back to the small layout
    public final RemoteViews createRemoteViews(boolean z, Bitmap bitmap) {
        int style = this.config.getStyle();
        // Styles 0, the default -1 and any other value except 1 all give the small layout.
        if (style == 0) {
            return createSmallView(z, bitmap);
        }
        if (style != 1) {
            return createSmallView(z, bitmap);
        }
        return createOnlyView(z, bitmap);
    }

    /**
     * The compact layout has no previous or next buttons, and the play icon itself toggles
     * playback.
     */
    public final RemoteViews createOnlyView(boolean z, Bitmap bitmap) {
        RemoteViews remoteViews = new RemoteViews(this.context.getPackageName(), R.layout.remote_view_music_player_only);
        int img_content = R.id.img_content;
        // A null bitmap keeps the layout's own placeholder image.
        if (bitmap != null) {
            remoteViews.setImageViewBitmap(img_content, bitmap);
        }
        SongInfo playbackState = getPlaybackState();

        if (playbackState != null) {
            remoteViews.setTextViewText(R.id.tv_title, playbackState.getTitle());
            remoteViews.setTextViewText(R.id.tv_content, playbackState.getContent());
        }
        // While playing, the button shows pause, because pressing it pauses.
        remoteViews.setImageViewResource(R.id.img_play, z ? R.drawable.ic_remote_view_pause : R.drawable.ic_remote_view_play);
        int content_close = R.id.content_close;
        remoteViews.setOnClickPendingIntent(content_close, createActionIntent(this.context, "ACTION_SAM_STOP"));
        int img_play = R.id.img_play;
        remoteViews.setOnClickPendingIntent(img_play, createActionIntent(this.context, "ACTION_SAM_TOGGLE"));
        return remoteViews;
    }

    public final RemoteViews createSmallView(boolean z, Bitmap bitmap) {
        RemoteViews remoteViews = new RemoteViews(this.context.getPackageName(), R.layout.remote_view_music_player_small);
        int img_content = R.id.img_content;
        if (bitmap != null) {
            remoteViews.setImageViewBitmap(img_content, bitmap);
        }
        SongInfo playbackState = getPlaybackState();
        if (playbackState != null) {
            remoteViews.setTextViewText(R.id.tv_title, playbackState.getTitle());
            remoteViews.setTextViewText(R.id.tv_content, playbackState.getContent());
        }
        remoteViews.setImageViewResource(R.id.img_play, z ? R.drawable.ic_remote_view_pause : R.drawable.ic_remote_view_play);
        int content_close = R.id.content_close;
        remoteViews.setOnClickPendingIntent(content_close, createActionIntent(this.context, "ACTION_SAM_STOP"));
        int content_play = R.id.content_play;
        remoteViews.setOnClickPendingIntent(content_play, createActionIntent(this.context, "ACTION_SAM_TOGGLE"));
        int content_play_pre = R.id.content_play_pre;
        remoteViews.setOnClickPendingIntent(content_play_pre, createActionIntent(this.context, "ACTION_SAM_PREVIOUS"));
        int content_play_next = R.id.content_play_next;
        remoteViews.setOnClickPendingIntent(content_play_next, createActionIntent(this.context, "ACTION_SAM_NEXT"));
        return remoteViews;
    }

    /**
     * The new state is only drawn once the loader reports a bitmap through the callback.
     */
    public void setPlaying(boolean z) {
        super.setPlaying(z);
        this.playing = z;
        this.bitmapLoader.load(getPlaybackState().getCoverUrl());
    }

    public void show() {
        Context context = this.context;
        if (context != null) {
            showNotification(context, this.builder.build());
        }
    }

}
