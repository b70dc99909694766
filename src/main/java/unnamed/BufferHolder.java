/*
 * Holds a 32-entry Slot array, all null at construction, and three BoundedCache instances, each
 * built with 256.
 */
package unnamed;

public class BufferHolder {
    Slot[] slots;
    ItemBuffer<TradeRecord> orderCache = new BoundedCache<>(256);
    ItemBuffer<TradeRecord> tradeCache = new BoundedCache<>(256);
    ItemBuffer<Slot> slotCache = new BoundedCache<>(256);

    {
        slots = new Slot[32];
    }

}
