/*
 * Wraps another InputStream in reusable objects kept in a static queue: obtain takes one from the
 * queue or creates one and points it at the given stream, and release clears it and puts it back.
 * The read and skip methods catch IOException, store it and return -1 or 0, so a caller must check
 * getException to tell a failure from the end of the stream. Use runs obtain, reads, then release.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Queue;

public class PooledInputStream extends InputStream {
  /**
   * Both obtain and release touch the queue only inside synchronized (POOL), so instances can be
   * shared across threads.
   */
  private static final Queue<PooledInputStream> POOL = QueueFactory.createQueue(0);
  private InputStream inputStream;
  /**
   * Keeps the last caught IOException; a later successful read does not clear it, and only release
   * does.
   */
  private IOException exception;

  PooledInputStream() {}

  public static PooledInputStream obtain(InputStream image) {
    PooledInputStream result;
    synchronized (POOL) {
      result = POOL.poll();
    }

    // poll returns null on an empty queue, so a fresh wrapper is made.
    if (result == null) {
      result = new PooledInputStream();
    }

    result.setStream(image);
    return result;
  }

  @Override public int available() throws IOException {
    return inputStream.available();
  }

  @Override public void close() throws IOException {
    inputStream.close();
  }

  public IOException getException() {
    return exception;
  }

  /**
   * Does not close the wrapped stream; once released, any delegating call throws
   * NullPointerException because inputStream is null.
   */
  public void release() {
    exception = null;
    inputStream = null;
    synchronized (POOL) {
      POOL.offer(this);
    }
  }

  void setStream(InputStream inputStream) {
    this.inputStream = inputStream;
  }

  @Override public void mark(int readlimit) {
    inputStream.mark(readlimit);
  }

  @Override public boolean markSupported() {
    return inputStream.markSupported();
  }

  @Override public int read() {
    try {
      return inputStream.read();
    } catch (IOException e) {
      this.exception = e;
      return -1;
    }
  }

  @Override public int read(byte[] buffer) {
    try {
      return inputStream.read(buffer);
    } catch (IOException e) {
      this.exception = e;
      return -1;
    }
  }

  @Override public int read(byte[] buffer, int offset, int length) {
    try {
      return inputStream.read(buffer, offset, length);
    } catch (IOException e) {
      this.exception = e;
      return -1;
    }
  }

  @Override public synchronized void reset() throws IOException {
    inputStream.reset();
  }

  @Override public long skip(long byteCount) {
    try {
      return inputStream.skip(byteCount);
    } catch (IOException e) {
      this.exception = e;
      return 0;
    }
  }
}
