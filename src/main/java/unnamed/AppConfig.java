/*
 * Process-wide holder of three mutable integers, level, count and limit, reached through one
 * lazily created instance.
 */
package unnamed;

public class AppConfig {

    private int level;
    private int count;

    /**
     * The holder class loads on the first getInstance call, so the JVM's class initialization
     * creates the instance once, lazily.
     */
    private static final class SingletonHolder {

        private static final AppConfig INSTANCE = new AppConfig();
    }

    private AppConfig() {

    }

    public static AppConfig getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * limit starts at 8, while level and count start at 0.
     */
    private int limit = 8;

    public int getLevel() {
        return level;
    }

    public int getCount() {
        return count;
    }

    public int getLimit() {
        return limit;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
}
