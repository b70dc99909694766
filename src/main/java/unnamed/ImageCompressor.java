/*
 * Builds a one-shot compression job: the Builder setters store the file, a KB threshold, an
 * optional Filter and a DownloadCallback, and launch runs it. launch calls onStart on the calling
 * thread, then starts a new worker thread that runs compress. compress either hands back the
 * source file or writes a JPEG under the app cache through ImageCompressEngine. The outcome, a
 * result file or the caught exception, is posted to the main looper, so onSuccess and onError
 * always run on the main thread.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Entry point of the image compression: collects the file, the size threshold, the filter and the
 * listener, then compresses on a background thread with ImageCompressEngine and reports on the main
 * thread. Files at or under the threshold (in KB), or that the filter rejects, are passed back
 * unchanged.
 */
public final class ImageCompressor {

    /**
     * Decides by path whether a file is compressed at all.
     */
    public interface Filter {
        boolean apply(String path);
    }

    private ImageCompressor() {
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        /**
         * Bound to the main looper when the Builder is created, whatever thread creates it.
         */
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private File file;
        /**
         * Threshold in KB, multiplied by 1024 before the comparison: the default 100 means files
         * of 102400 bytes or less are not compressed.
         */
        private int ignoreBy = 100;
        private Filter filter;
        private DownloadCallback listener;

        private Builder(Context context) {
            // Only the application context is kept, since it is used for getCacheDir on the worker
            // thread after launch returns.
            this.context = context.getApplicationContext();
        }

        public Builder load(File file) {
            this.file = file;
            return this;
        }

        public Builder ignoreBy(int sizeKb) {
            this.ignoreBy = sizeKb;
            return this;
        }

        public Builder filter(Filter filter) {
            this.filter = filter;
            return this;
        }

        public Builder setCompressListener(DownloadCallback listener) {
            this.listener = listener;
            return this;
        }

        public void launch() {
            // File and listener are copied to locals, so setter calls after launch do not affect
            // this run; filter and ignoreBy are still read from the fields inside compress.
            final File source = file;
            final DownloadCallback callback = listener;
            if (callback != null) {
                callback.onStart();
            }
            new Thread(() -> {
                try {
                    File result = compress(source);
                    mainHandler.post(() -> {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    });
                } catch (IOException | RuntimeException e) {
                    mainHandler.post(() -> {
                        if (callback != null) {
                            callback.onError(e);
                        }
                    });
                }
            }, "ImageCompressor").start();
        }

        private File compress(final File source) throws IOException {
            if (source == null) {
                throw new IOException("no image to compress");
            }
            String path = source.getAbsolutePath();
            // The long literal keeps the multiplication from overflowing int for large thresholds;
            // a rejected or small file is returned as is, so onSuccess then receives the source
            // file itself.
            if ((filter != null && !filter.apply(path)) || source.length() <= ignoreBy * 1024L) {
                return source;
            }
            File dir = new File(context.getCacheDir(), "image_compress");
            // A failed mkdirs is only an error when the directory still does not exist.
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            File target = new File(dir, System.currentTimeMillis() + ".jpg");
            StreamSource streamSource = new StreamSource() {
                @Override
                public String getName() {
                    return source.getName();
                }

                @Override
                public InputStream openStream() throws IOException {
                    return new FileInputStream(source);
                }
            };
            return new ImageCompressEngine(streamSource, target, false).compress();
        }
    }
}
