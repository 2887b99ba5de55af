// Stand-in for the native library log4c-lib (liblog4c-lib.so, not in the repository): a Robolectric
// shadow of LogNative's natives doing the writer's work in Java. Lines go first to a buffer file in
// the cache folder (kept across a crash and moved on the next init), and on a flush, when the buffer
// is full, or on release into log files named <prefix>_<yyyyMMdd_HHmmss_SSS>, so names sort by time.
// With compress or encrypt on, each flushed block is a record: 0xFF, flags (1 gzip, 2 AES through
// LogEncryptor with the handed-in key; no key, no encryption), length, bytes.
// decompressAndDecrypt turns such a file back into the plain lines.
package shadow.log4c;

import app.sdk.core.log.store.LogEncryptor;
import app.sdk.core.log.store.LogFileStore;

import com.minenia.preff.liblog4c.LogNative;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(LogNative.class)
public class ShadowLogNative {
    private static final int RECORD = 0xFF;
    private static final int GZIP = 1;
    private static final int AES = 2;
    private static final long MB = 1024 * 1024;
    private static final Map<Long, Writer> writers = new ConcurrentHashMap<>();
    private static final AtomicLong handles = new AtomicLong(1);
    private static volatile boolean debug;

    @Implementation
    protected long initNative(String cacheDir, int bufferSize, String logDir, String prefix,
            boolean compress, boolean encrypt, String key) {
        Writer writer = new Writer(new File(cacheDir), bufferSize, new File(logDir),
                prefix == null ? "log" : prefix, compress, encrypt && key != null && !key.isEmpty() ? key : null);
        writer.flush();
        long handle = handles.getAndIncrement();
        writers.put(handle, writer);
        return handle;
    }

    @Implementation
    protected void writeNative(long handle, String log) {
        with(handle, writer -> {
            if (debug) {
                System.out.print("log4c: " + log);
            }
            writer.write(log);
        });
    }

    @Implementation
    protected void flushSyncNative(long handle) {
        with(handle, Writer::flush);
    }

    @Implementation
    protected void flushAsyncNative(long handle) {
        with(handle, Writer::flush);
    }

    @Implementation
    protected void releaseNative(long handle) {
        with(handle, Writer::flush);
        writers.remove(handle);
    }

    @Implementation
    protected void setMaxAliveTimeNative(long handle, long hours) {
        with(handle, writer -> writer.maxAliveMillis = hours * 60 * 60 * 1000);
    }

    @Implementation
    protected void setFileMaxSizeNative(long handle, long sizeMb) {
        with(handle, writer -> writer.maxFileBytes = sizeMb * MB);
    }

    @Implementation
    protected void setMaxLogDirSizeNative(long handle, long sizeMb) {
        with(handle, writer -> writer.maxDirBytes = sizeMb * MB);
    }

    // A released or unknown handle does nothing.
    private static void with(long handle, Consumer<Writer> action) {
        Writer writer = writers.get(handle);
        if (writer != null) {
            action.accept(writer);
        }
    }

    @Implementation
    protected static void setDebugNative(boolean on) {
        debug = on;
    }

    @Implementation
    protected static void decompressAndDecryptNative(String srcPath, String dstPath, String key) {
        try {
            byte[] data = Files.readAllBytes(new File(srcPath).toPath());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (data.length == 0 || (data[0] & 0xFF) != RECORD) {
                out.write(data);
            } else {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
                while (in.available() > 0) {
                    in.readUnsignedByte();
                    int flags = in.readUnsignedByte();
                    byte[] block = new byte[in.readInt()];
                    in.readFully(block);
                    if ((flags & AES) != 0) {
                        Cipher cipher = Cipher.getInstance(LogEncryptor.TRANSFORMATION);
                        cipher.init(Cipher.DECRYPT_MODE, LogEncryptor.secretKey(key),
                                new IvParameterSpec(block, 0, LogEncryptor.IV_SIZE));
                        block = cipher.doFinal(block, LogEncryptor.IV_SIZE, block.length - LogEncryptor.IV_SIZE);
                    }
                    if ((flags & GZIP) != 0) {
                        block = new GZIPInputStream(new ByteArrayInputStream(block)).readAllBytes();
                    }
                    out.write(block);
                }
            }
            Files.write(new File(dstPath).toPath(), out.toByteArray());
        } catch (IOException | GeneralSecurityException e) {
            // A file that is not what this writer wrote gives no output, as the native call.
        }
    }

    private static final class Writer {
        final File buffer;
        final int bufferSize;
        final File logDir;
        final String prefix;
        final boolean compress;
        final String key;
        long maxAliveMillis;
        long maxFileBytes;
        long maxDirBytes;
        File current;

        Writer(File cacheDir, int bufferSize, File logDir, String prefix, boolean compress, String key) {
            cacheDir.mkdirs();
            this.buffer = new File(cacheDir, prefix + "-" + Integer.toHexString(logDir.getAbsolutePath().hashCode()) + ".buf");
            this.bufferSize = bufferSize;
            this.logDir = logDir;
            this.prefix = prefix;
            this.compress = compress;
            this.key = key;
        }

        synchronized void write(String line) {
            LogFileStore.append(buffer.getPath(), line.getBytes(StandardCharsets.UTF_8), "");
            if (buffer.length() >= bufferSize) {
                flush();
            }
        }

        synchronized void flush() {
            try {
                byte[] text = buffer.exists() ? Files.readAllBytes(buffer.toPath()) : new byte[0];
                if (text.length == 0) {
                    return;
                }
                logDir.mkdirs();
                if (current == null || (maxFileBytes > 0 && current.length() >= maxFileBytes)) {
                    current = newFile();
                }
                if (LogFileStore.append(current.getPath(), encode(text), "")) {
                    new FileOutputStream(buffer).close();
                }
                applyLimits();
            } catch (IOException | GeneralSecurityException e) {
                // The lines stay in the buffer for the next flush.
            }
        }

        private byte[] encode(byte[] text) throws IOException, GeneralSecurityException {
            if (!compress && key == null) {
                return text;
            }
            byte[] block = text;
            if (compress) {
                ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
                    gzip.write(block);
                }
                block = zipped.toByteArray();
            }
            if (key != null) {
                block = LogEncryptor.encrypt(block, key);
                if (block == null) {
                    throw new GeneralSecurityException("encrypt failed");
                }
            }
            ByteArrayOutputStream record = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(record);
            out.writeByte(RECORD);
            out.writeByte((compress ? GZIP : 0) | (key != null ? AES : 0));
            out.writeInt(block.length);
            out.write(block);
            return record.toByteArray();
        }

        private File newFile() {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US);
            long time = System.currentTimeMillis();
            File file;
            do {
                file = new File(logDir, prefix + "_" + format.format(new Date(time++)));
            } while (file.exists());
            return file;
        }

        // Drops files older than the age limit, then the oldest ones while the folder is too big.
        private void applyLimits() {
            File[] files = logDir.listFiles((dir, name) -> name.startsWith(prefix + "_"));
            if (files == null) {
                return;
            }
            Arrays.sort(files);
            long total = 0;
            for (File file : files) {
                total += file.length();
            }
            long now = System.currentTimeMillis();
            for (File file : files) {
                boolean expired = maxAliveMillis > 0 && now - file.lastModified() > maxAliveMillis;
                boolean tooBig = maxDirBytes > 0 && total > maxDirBytes;
                if ((expired || tooBig) && !file.equals(current)) {
                    total -= file.length();
                    file.delete();
                }
            }
        }
    }
}
