package unnamed;

/**
 * Scale limits and x/y bounds; the start values are minima and the end values are maxima.
 */
public interface Metrics {

    /**
     * 最大缩放
     */
    float getMaxScale();

    /**
     * 最小缩放
     */
    float getMinScale();

    /**
     * 最小的{@code x}值
     */
    float getStartX();

    /**
     * 最大{@code x}值
     */
    float getEndX();

    /**
     * 最小{@code y}值
     */
    float getStartY();

    /**
     * 最大{@code y}值
     */
    float getEndY();
}
