/*
 * Write command whose text holds one log chunk; null or empty text means not ready.
 */
package d.g.b.a.action;

import android.text.TextUtils;

public final class WriteAction extends Action {
    public WriteAction() {
        super(Type.WRITE);
    }


    @Override
    public boolean isReady() {
        return !TextUtils.isEmpty(text);
    }
}
