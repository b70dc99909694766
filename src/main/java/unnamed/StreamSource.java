/*
 * A named source that can open a fresh InputStream and may throw IOException.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public interface StreamSource {
    String getName();

    InputStream openStream() throws IOException;
}
