/*
 * Upload command wrapping an UploadLogTask, ready only once a task is set and that task's tag is
 * non-empty.
 */
package d.g.b.a.action;

import android.text.TextUtils;

import app.logupload.UploadLogTask;

public final class UploadAction extends Action {
    public UploadLogTask uploadTask;

    public UploadAction() {
        super(Action.Type.UPLOAD);
    }

    @Override
    public boolean isReady() {
        return uploadTask != null && !TextUtils.isEmpty(uploadTask.getTag());
    }

    public final UploadLogTask getUploadTask() {
        return uploadTask;
    }

    /**
     * NativeAppender.upload fills a null tag before calling this.
     */
    public final void setUploadTask(UploadLogTask uploadLogTask) {
        this.uploadTask = uploadLogTask;
    }
}
