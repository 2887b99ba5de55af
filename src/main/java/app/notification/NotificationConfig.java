/*
 * Holds the notification's small-icon resource and layout style; icon 0 is replaced by a default,
 * and style -1 selects the small layout.
 */
package app.notification;

public final class NotificationConfig {

    public int icon;

    public int style = -1;

    public final int getIcon() {
        return this.icon;
    }

    public final int getStyle() {
        return this.style;
    }

    public final void setIcon(int i) {
        this.icon = i;
    }

    public final void setStyle(int i) {
        this.style = i;
    }
}
