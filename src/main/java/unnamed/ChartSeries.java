/*
 * Collects points for one series, sorts them by index, and fits a curve through them that can be
 * evaluated at a position. Callers add points with addPoint or addPointWithData, then call build,
 * and only after that call interpolate, because spline stays null until build runs with at least
 * one point. The layer, symbol and type given with the last added point are the ones build passes
 * to SplineCurve. SplineCurve keeps per-point arrays and a Waveform, and evaluate combines the
 * fitted coefficients with the waveform value.
 */
package unnamed;

import java.lang.reflect.Array;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public abstract class ChartSeries {
//class for interpolating values.
    private SplineCurve spline;
    private String label;
    /**
     * Overwritten by every added point, as is symbol, so only the last values reach build.
     */
    private int layer = 0;
    private String symbol = null;
    /**
     * Starts at 0; passing -1 to addPoint keeps the current value, and isType tests for 1.
     */
    public  int type = 0;
    /**
     * Kept in insertion order until build sorts it in place by index.
     */
    ArrayList<SeriesPoint> points = new ArrayList<>();
//interpolate 内插法
    public float interpolate(float position) {
        return (float) spline.evaluate(position);
    }

    /**
     * Empty hook that subclasses may override; addPointWithData calls it after layer is set but
     * before symbol is.
     */
    protected void onDataAttached(Object data) {}

//adds a point and sets layer, symbol and type (type -1 keeps the current one)
    public void addPoint(int index, int layer, String symbol, int type,
                         float position, float value, float prec, float jumpprec) {
        points.add(new SeriesPoint(index, position, value, prec, jumpprec));
        if (type != -1) {
            this.type = type;
        }
        this.layer = layer;
        this.symbol = symbol;
    }
//same as addPoint, also passes the extra data to onDataAttached
    public void addPointWithData(int index, int layer, String symbol, int type,
                                 float position, float value, float prec, float jumpprec,
                                 Object data) {
        points.add(new SeriesPoint(index, position, value, prec, jumpprec));
        if (type != -1) {
            this.type = type;
        }
        this.layer = layer;
                onDataAttached(data);
                this.symbol = symbol;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * build the interpolation spline interpolating the points
     * 构建插值样条曲线插值点
     */
    public void build(float t) {
        int n = points.size();
        // With no points, spline keeps its earlier value (null on the first call), so interpolate
        // would throw.
        if (n == 0) {
            return;
        }
        // Sorting by index, not position, fixes the array order below; equal indices keep
        // insertion order because Collections.sort is stable.
        Collections.sort(points, new Comparator<SeriesPoint>() {
            public int compare(SeriesPoint first, SeriesPoint second) {
                return Integer.compare(first.index, second.index);
            }

        });
        double[] time = new double[n];
        double[][] values = new double[n][3];
        spline = new SplineCurve(layer, symbol, type, n);
        int i = 0;
        for (SeriesPoint point : points) {
            time[i] = point.position * .01;
            values[i][0] = point.weight;
            values[i][1] = point.value;
            values[i][2] = point.offset;
            // Arguments shift roles here: index becomes the curve position (divided by 100 in
            // setPoint, so 25 gives 0.25), position becomes the ratio given to the waveform, value
            // becomes offset, offset becomes scale, and weight stays weight.
            spline.setPoint(i, point.index, point.position, point.value, point.offset, point.weight);
            i++;
        }
        spline.fit(t);
        CurveFit.a(0, time, values);
    }

    /**
     * True only when type equals 1.
     */
    public boolean isType() {
        return type == 1;
    }

    /**
     * Build debug representation of the state of the object
     */
    public String toString() {
        // label is null until setLabel runs, which prefixes "null"; each point adds "[index ,
        // weight] " with at most two decimals, e.g. weight 3.14159 gives "[2 , 3.14] ".
        String str = label ;
       DecimalFormat df = new DecimalFormat("##.##");
       for (SeriesPoint point : points) {
           str += "["+ point.index + " , " + df.format(point.weight) +"] ";
        }
        return str;
    }
/**
 * Holds the fitted points of one series and evaluates the curve at a position.
 */
    static class SplineCurve {
        CurveFit spline;
        Waveform solver;
        double[] positions;
        float[] weights;
        float[] offsets;
        float[] ratios;
        float[] scales;
        /**
         * Sized by fit to the point count plus 2; evaluate writes and reads the first three
         * entries.
         */
        double[] coefficients;

        /**
         * layer and symbol from ChartSeries arrive as the waveform type and option; every array
         * has one slot per point, filled by setPoint.
         */
        SplineCurve(int defaultCurveFit,
                    String defaultOption,
                    int type,
                    int pointCount) {
            solver = new Waveform();
            solver.setType(defaultCurveFit, defaultOption);
            weights = new float[pointCount];
            positions = new double[pointCount];
            ratios = new float[pointCount];
            offsets = new float[pointCount];
            scales = new float[pointCount];
            float[] arrayUsage = new float[pointCount];
        }

        /**
         * Needs fit first, since coefficients is null before. With a single point there is no
         * spline, so the first point's offset, scale and weight are used; e.g. offset 1, weight 3
         * and a waveform value of 0.5 give 1 + 0.5 * 3 = 2.5.
         */
        public double evaluate(float position) {
            if (spline != null) {
                spline.d(position, coefficients);
            } else {
                coefficients[0] = offsets[0];
                coefficients[1] = scales[0];
                coefficients[2] = weights[0];
            }
            double out = coefficients[0] + solver.getValue(position, coefficients[1]) * coefficients[2];
            return out;
        }

        public void setPoint(int index, int position, float prec, float offset,
                             float scale, float weight) {
            positions[index] = position / 100.0;
            ratios[index] = prec;
            offsets[index] = offset;
            scales[index] = scale;
            weights[index] = weight;
        }

        //builds the spline from the stored points; t is not used
        public void fit(float t) {
            double[][] values = new double[positions.length][3];

            coefficients = new double[weights.length + 2];
            double[] values2 = new double[weights.length + 2];
            // Adds anchors at 0.0 and 1.0 when the points do not reach them; e.g. positions 0.2
            // and 0.8 add 0.0 with ratios[0] and 1.0 with the last ratio.
            if (positions[0] > 0) {
                solver.addPoint(0.0, ratios[0]);
            }
            if (positions[positions.length - 1] < 1.0) {
                solver.addPoint(1.0, ratios[positions.length - 1]);
            }
            for (int i = 0; i < values.length; i++) {
                values[i][0] = offsets[i];
                values[i][1] = scales[i];
                values[i][2] = weights[i];

                solver.addPoint(positions[i], ratios[i]);
            }
            solver.normalize();
            // A CurveFit is built only for two or more points; otherwise evaluate falls back to
            // the first point.
            spline =positions.length > 1 ? CurveFit.a(0, positions, values) : null;
        }
    }

    static class SeriesPoint {
        float position;
        int index;
        float value;
        float offset;
        float weight;

        /**
         * addPoint passes prec as offset and jumpprec as weight.
         */
        public SeriesPoint(int index, float position, float value, float offset, float weight) {
            this.index = index;
            this.weight = weight;
            this.value = value;
            this.position = position;
            this.offset = offset;
        }
    }
}
