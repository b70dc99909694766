/*
 * Receives a byte payload, tagged with an int type, through onData.
 */
package unnamed;

/**
 * 数据回调
 */
public interface DataCallback {
    void onData(int type, byte[] data);
}
