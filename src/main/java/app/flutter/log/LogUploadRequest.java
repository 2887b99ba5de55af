/*
 * The request keeps only the file; the url and the optional callback go to PostRequest. getBody
 * builds the body from the file under MEDIA_TYPE, so the file must still exist when the body is
 * requested. FlutterLogPlugin passes a null callback.
 */
package app.flutter.log;

import app.net.http.FileRequestBody;
import app.net.http.PostRequest;
import app.net.http.Result;

import java.io.File;

/**
 * POSTs one log file as it is to the upload url; the server's answer is read as the usual
 * errno/errmsg envelope. Used by UploadWorker and by FlutterLogPlugin's upload task.
 */
public class LogUploadRequest extends PostRequest<Object> {
    public static final String MEDIA_TYPE = "application/octet-stream";

    private final File file;

    public LogUploadRequest(String url, File file, Result.Callback<Object> callback) {
        super(url, callback);
        this.file = file;
    }

    @Override
    public FileRequestBody getBody() {
        return FileRequestBody.create(MEDIA_TYPE, file);
    }
}
