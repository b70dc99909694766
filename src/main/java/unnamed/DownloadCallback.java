/*
 * Callback contract reporting a download's start, its resulting file, or a failure.
 */
package unnamed;

import java.io.File;

public interface DownloadCallback {
    void onSuccess(File file);

    void onError(Throwable throwable);

    void onStart();
}
