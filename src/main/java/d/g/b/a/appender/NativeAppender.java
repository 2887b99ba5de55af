/*
 * Appender that turns each formatted event into queued commands for a native logging backend. The
 * Builder collects settings and fills defaults in build; the constructor creates the LogNative
 * with them, applies the optional size and age limits, and wraps it in a LogSingleThreadExecutor.
 * After that, every operation (write, flush, upload, release) only wraps its data in an Action and
 * submits it to that executor, so callers never touch the native log directly. Long messages are
 * split into chunks of maxLength characters, each submitted as its own WriteAction in order.
 */
package d.g.b.a.appender;

import android.content.Context;

import com.minenia.preff.liblog4c.Log4c;
import com.minenia.preff.liblog4c.LogNative;
import com.minenia.preff.liblog4c.LogSingleThreadExecutor;
import com.minenia.preff.liblog4c.LoggingEvent;

import d.g.b.a.action.Action;
import d.g.b.a.action.FlushAction;
import d.g.b.a.action.ReleaseAction;
import d.g.b.a.action.UploadAction;
import d.g.b.a.action.WriteAction;
import d.g.b.a.format.BracketFormatter;
import d.g.b.a.format.Formatter;
import d.g.b.a.intercept.Interceptor;
import app.logupload.UploadLogTask;
import lib.log.engine.core.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class NativeAppender extends AbsAppender {
    /**
     * Created once in the constructor and handed to the executor; this class calls it directly
     * only to set limits.
     */
    public final LogNative nativeLog;
    public final LogSingleThreadExecutor executor;

    /**
     * Taken from the builder's log directory; used as the default upload tag.
     */
    public String logDir;

    /**
     * Only produces Builders; it holds no state.
     */
    public final static Factory INSTANCE = new Factory();

    public static final class Factory {
        /**
         * logPath becomes logDirPath, which is passed to LogNative and kept as logDir.
         */
        public final Builder createBuilder(Context context, String logPath) {
            return new Builder(context, logPath);
        }
    }

    public static final class Builder {
        public final Context context;
        /**
         * Starts empty; build passes it to addInterceptors unchanged.
         */
        public List<Interceptor> interceptors;

        public Formatter formatter;
        public String bufferPath;
        public String logDirPath;
        public String cryptKey;
        public boolean debug;
        /**
         * Only meaningful together with bufferPath; see build.
         */
        public int bufferSize;
        public int maxBufferCount;
        public long maxAliveTime;
        public long maxFileSize;
        public long maxLogDirSize;
        public String logName;
        /**
         * Boxed so that build can tell an unset flag (null) from an explicit false.
         */
        public Boolean fileEnabled;
        public Boolean consoleEnabled;

        public Builder(Context context, String logDir) {
            this.context = context;
            this.logDirPath = logDir;
            this.interceptors = new ArrayList<>();
        }

        /**
         * Path and size are set together, because build replaces the size only when no path was
         * given.
         */
        public final Builder setBufferPath(String bufferPath, int bufferSize) {
            this.bufferPath = bufferPath;
            this.bufferSize = bufferSize;
            return this;
        }

        public final Builder setFileEnabled(boolean fileEnabled) {
            this.fileEnabled = fileEnabled;
            return this;
        }

        public final Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public final Builder setConsoleEnabled(boolean consoleEnabled) {
            this.consoleEnabled = consoleEnabled;
            return this;
        }

        public final Builder setCryptKey(String cryptKey) {
            this.cryptKey = cryptKey;
            return this;
        }

        public final Builder setFormatter(Formatter formatter) {

            this.formatter = formatter;
            return this;
        }

        public final Builder setMaxAliveTime(long maxAliveTime) {
            this.maxAliveTime = maxAliveTime;
            return this;
        }

        public final Builder setMaxFileSize(long maxFileSize) {
            this.maxFileSize = maxFileSize;
            return this;
        }

        public final Builder setMaxLogDirSize(long maxLogDirSize) {
            this.maxLogDirSize = maxLogDirSize;
            return this;
        }

        public final Builder setMaxBufferCount(int maxBufferCount) {
            this.maxBufferCount = maxBufferCount;
            return this;
        }

        public final Builder setLogName(String logName) {
            this.logName = logName;
            return this;
        }

        /**
         * Fills defaults: the app buffer dir with 50 * 3 * 1024 = 153600 as size when no path was
         * set, BracketFormatter, 500 buffers when the count is zero or negative, and file and
         * console output both on.
         */
        public final NativeAppender build() {
            if (bufferPath == null) {
                File bufferDir = FileUtils.getBufferDir(context);
                bufferPath = bufferDir.getAbsolutePath();
                // A caller that set a path keeps its own size, even zero.
                bufferSize = 50 * 3 * 1024;
            }
            if (formatter == null) {
                formatter = new BracketFormatter();
            }
            if (maxBufferCount <= 0) {
                maxBufferCount = 500;
            }
            if (fileEnabled == null) {
                fileEnabled = true;
            }
            if (consoleEnabled == null) {
                consoleEnabled = true;
            }
            return new NativeAppender(this);
        }

        public final String getBufferPath() {
            return bufferPath;
        }

        public final int getBufferSize() {
            return bufferSize;
        }

        public final boolean isDebug() {
            return debug;
        }

        public final String getCryptKey() {
            return cryptKey;
        }

        public final Formatter getFormatter() {
            return formatter;
        }

        public final List<Interceptor> getInterceptors() {
            return interceptors;
        }

        public final String getLogDirPath() {
            return logDirPath;
        }

        public final long getMaxAliveTime() {
            return maxAliveTime;
        }

        public final long getMaxFileSize() {
            return maxFileSize;
        }

        public final long getMaxLogDirSize() {
            return maxLogDirSize;
        }

        public final int getMaxBufferCount() {
            return maxBufferCount;
        }

        public final String getLogName() {
            return logName;
        }

        public final Boolean getFileEnabled() {
            return fileEnabled;
        }

        public final Boolean getConsoleEnabled() {
            return consoleEnabled;
        }

    }

    /**
     * Can be called with a Builder that skipped build; the null checks below then throw rather
     * than using defaults.
     */
    public NativeAppender(Builder builder) {
        // Debug is set globally before the native log is created.
        Log4c.setDebug(builder.isDebug());
        String bufferPath = builder.getBufferPath();
        if (bufferPath == null) {
            throw new NullPointerException();
        }
        int bufferSize = builder.getBufferSize();
        String logDirPath = builder.getLogDirPath();
        String logName = builder.getLogName();
        Boolean fileEnableFlag = builder.getFileEnabled();
        if (fileEnableFlag == null) {
            throw new NullPointerException();
        }
        boolean fileEnabled = fileEnableFlag;
        Boolean consoleEnableFlag = builder.getConsoleEnabled();
        if (consoleEnableFlag == null) {
            throw new NullPointerException();
        }
        boolean consoleEnabled = consoleEnableFlag;
        String cryptKey = builder.getCryptKey();
        boolean debug = builder.isDebug();
        nativeLog = new LogNative(bufferPath,bufferSize,logDirPath, logName, fileEnabled,consoleEnabled,cryptKey,debug);
        logDir = builder.getLogDirPath();
        // A limit of zero or less, the unset default, is never passed on.
        if (builder.getMaxFileSize() > 0) {
            nativeLog.setFileMaxSize(builder.getMaxFileSize());
        }
        if (builder.getMaxAliveTime() > 0) {
            nativeLog.setMaxAliveTime(builder.getMaxAliveTime());
        }
        if (builder.getMaxLogDirSize() > 0) {
            nativeLog.setMaxLogDirSize(builder.getMaxLogDirSize());
        }
        // Replaces the DefaultFormatter from AbsAppender with the builder's one, which build made
        // non-null.
        setFormatter(builder.getFormatter());
        addInterceptors(builder.getInterceptors());

        int maxBufferCount = builder.getMaxBufferCount();
        // Created last, once nativeLog has all its limits, so no queued action reaches an
        // unconfigured log.
        executor = new LogSingleThreadExecutor(nativeLog, maxBufferCount);
    }

    @Override
    public void write(LoggingEvent event) {
        // formattedMsg was filled by AbsAppender.append just before this call.
        writeChunked(event.formattedMsg);
    }

    // messages of maxLength or more are written as consecutive chunks of at most maxLength chars
    public final void writeChunked(String logMsg) {
        if (logMsg == null) {
            return;
        }
        // A message exactly maxLength long falls through to the loop and yields one chunk.
        if (logMsg.length() < maxLength) {
            writeEntry(logMsg);
            return;
        }
        String chunk;
        int currIdx = 0;
        // For a 10000-char message and maxLength 4096, the chunks are [0,4096), [4096,8192), then
        // [8192,10000) of 1808 chars, since nextIdx is capped at endIdx.
        int nextIdx = currIdx+maxLength;
        int endIdx = logMsg.length();
        while (currIdx < endIdx) {
            chunk = logMsg.substring(currIdx,nextIdx);
            writeEntry(chunk);
            currIdx = nextIdx;
            nextIdx = Math.min(currIdx+maxLength,endIdx);
        }
    }

    public final void writeEntry(String chunk) {
        // One WriteAction per chunk, submitted in order so chunks keep their sequence in the
        // queue.
        Action action = new WriteAction();
        action.text = chunk;
        executor.submitTask(action);
    }

    @Override
    public void flush() {
        // The base flush does nothing; the real flush goes through the executor queue behind
        // earlier writes.
        super.flush();
        Action action = new FlushAction();
        executor.submitTask(action);
    }

    /**
     * A null task throws on getTag before anything is queued.
     */
    public final void upload(UploadLogTask uploadRunnable) {
        UploadAction action = new UploadAction();
        // An empty tag is kept as is; only null gets logDir, and an empty or null tag leaves the
        // action not ready.
        if (uploadRunnable.getTag() == null) {
            uploadRunnable.setTag(logDir);
        }
        action.setUploadTask(uploadRunnable);
        executor.submitTask(action);
    }

    @Override
    public void release() {
        // Release is queued like any other action rather than done at once.
        super.release();
        Action action = new ReleaseAction();
        executor.submitTask(action);
    }
}
