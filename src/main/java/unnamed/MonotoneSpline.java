/*
 * Builds a curve of one or more dimensions through samples at increasing knots, computing one
 * tangent per knot and dimension once in the constructor. Evaluation finds the segment containing
 * the query by a linear scan and evaluates that segment's cubic Hermite polynomial; while
 * extrapolateLinear is set, as it is from construction, queries past either end continue in a
 * straight line along the end derivative. getSlope and getDerivative use the derivative of the
 * same polynomial. parse turns a bracketed list into samples and pads them with shifted copies
 * before building a spline.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Arrays;

/**
 * Monotone cubic Hermite interpolation: the tangents are limited so that the curve stays
 * monotone between neighbouring samples.
 */
public class MonotoneSpline extends CurveFit {

    /**
     * Knot positions in increasing order; the array passed in is kept as is and getTimePoints
     * hands it out.
     */
    private double[] knots;
    /**
     * values[i][j] is the sample of dimension j at knots[i]; every row needs at least
     * values[0].length entries.
     */
    private double[][] values;
    /**
     * tangents[i][j] is the derivative per unit of the knot variable at knots[i], used as a
     * Hermite end tangent.
     */
    private double[][] tangents;
    /**
     * True extends queries outside the knot range linearly; false clamps them to the end values.
     * Nothing in this class changes it.
     */
    private boolean extrapolateLinear = true;

    /**
     * Needs at least two knots, since slope[n - 2] is read, and no two equal knots, since each gap
     * divides a secant.
     */
    public MonotoneSpline(double[] knots, double[][] values) {
        int n = knots.length;
        int dim = values[0].length;
        // Sized once per dimension here and reused as scratch by the getPos overloads.
        slopes = new double[dim];
        double[][] slope = new double[n - 1][dim];
        double[][] tangents = new double[n][dim];

        for (int j = 0; j < dim; j++) {
            // slope[i] is the secant over segment i; the first tangent takes the first secant and
            // inner tangents average the secants on either side. Example: values 0, 1, 3 at knots
            // 0, 1, 2 give secants 1 and 2 and tangents 1, 1.5, 2.
            for (int i = 0; i < n - 1; i++) {
                double h = knots[i + 1] - knots[i];
                slope[i][j] = (values[i + 1][j] - values[i][j]) / h;
                if (i == 0)
                    tangents[i][j] = slope[i][j];
                else
                    tangents[i][j] = (slope[i - 1][j] + slope[i][j]) * .5;
            }
            // The last knot borders only one segment, so its tangent is that segment's secant.
            tangents[n - 1][j] = slope[n - 2][j];
        }
        // Second pass limits tangents segment by segment; segment i may rescale tangents[i + 1],
        // which segment i + 1 then reads, so the left-to-right order affects the result.
        for (int i = 0; i < n - 1; i++) {
            for (int j = 0; j < dim; j++) {
                // A flat segment forces zero tangents at both of its ends, so the curve stays flat
                // across it.
                if (slope[i][j] == 0) {
                    tangents[i][j] = 0;
                    tangents[i + 1][j] = 0;
                } else {
                    // a and b express the tangents as multiples of the secant; when their hypot
                    // exceeds 9 both are scaled by 3 / h, bringing the pair's hypot to 3. Example:
                    // a = 6, b = 8 give h = 10, t = 0.3 and new multiples 1.8 and 2.4.
                    double a = tangents[i][j] / slope[i][j];
                    double b = tangents[i + 1][j] / slope[i][j];
                    double h = Math.hypot(a, b);
                    if (h > 9) {
                        double t = 3 / h;
                        tangents[i][j] = t * a * slope[i][j];
                        tangents[i + 1][j] = t * b * slope[i][j];
                    }
                }
            }
        }
        // The local tangents array shadows the field until it is stored here.
        this.knots = knots;
        this.values = values;
        this.tangents = tangents;
    }

    /**
     * Reads the numbers between the first '(' and the next ')' as comma-separated doubles, so "(0,
     * 0.5, 1)" gives 0, 0.5, 1; an empty pair of brackets makes parseDouble throw.
     */
    public static MonotoneSpline parse(String str) {
        // Half the string length bounds the count, since each number takes at least one character
        // plus a separator; copyOf then trims to the numbers actually read.
        double[] xArr = new double[str.length() / 2];
        int start = str.indexOf('(') + 1;
        int end = str.indexOf(',', start);
        int count = 0;
        while (end != -1) {
            xArr[count++] = Double.parseDouble(str.substring(start, end).trim());
            start = end + 1;
            end = str.indexOf(',', start);
        }
        end = str.indexOf(')', start);
        xArr[count++] = Double.parseDouble(str.substring(start, end).trim());
        return buildFromSamples(Arrays.copyOf(xArr, count));
    }

    /**
     * Puts the m samples at evenly spaced knots 0, 1/n, ..., 1 (n = m - 1) in the middle slots,
     * then pads both sides with copies of samples 1..n: trailing copies shifted by +1 in knot and
     * value, leading copies by -(1 + 1/n). The result has 3m - 2 knots, so the knots at 0 and 1
     * get neighbours on both sides and averaged tangents. Example: samples 0, 0.5, 1 give knots
     * -1, -0.5, 0, 0.5, 1, 1.5, 2 with equal values.
     */
    private static MonotoneSpline buildFromSamples(double[] sampleX) {
        double[][] sampleY;
        double[] xArr;
        int count = sampleX.length * 3 - 2;
        int n = sampleX.length - 1;
        double row = 1.0 / n;
        int index = 0;
        sampleY = new double[count][1];
        xArr = new double[count];
        for (double v : sampleX) {
            double x = v;
            int i = n + index++;
            sampleY[i][0] = x;
            xArr[i] = row * (index - 1);
            if (index > 1) {
                sampleY[n * 2 + index - 1][0] = x + 1;
                xArr[n * 2 + index - 1] = row * (index - 1) + 1;
                sampleY[index - 2][0] = x - 1 - row;
                xArr[index - 2] = row * (index - 1) - 1 - row;
            }
        }
        return new MonotoneSpline(xArr, sampleY);
    }

    /**
     * Derivative of hermiteValue with respect to t, not to the knot variable; callers divide by h
     * to get the slope per unit of v.
     */
    private static double hermiteDerivative(double h, double t, double v0, double v1,
                                            double t0, double t1) {
        return -6 * t * t * v1 + 6 * t * v1 + 6 * t * t * v0 - 6 * t * v0
                + 3 * h * t1 * t * t + 3 * h * t0 * t * t - 2 * h * t1 * t - 4 * h * t0 * t
                + h * t0;
    }

    /**
     * Cubic Hermite form for t in [0, 1] on a segment of width h: it gives v0 at t = 0 and v1 at t
     * = 1, and the tangents are multiplied by h because they are per unit of the knot variable,
     * not of t.
     */
    private static double hermiteValue(double h, double t, double v0, double v1,
                                       double t0, double t1) {
        return -2 * t * t * t * v1 + 3 * t * t * v1 + 2 * t * t * t * v0 - 3 * t * t * v0 + v0
                + h * t1 * t * t * t + h * t0 * t * t * t - h * t1 * t * t - 2 * h * t0 * t * t
                + h * t0 * t;
    }

    /**
     * Single-dimension evaluation; it returns 0 only when no segment matches, as for a NaN
     * argument, which fails every comparison.
     */
    @Override
    public double getPos(double v, int j) {
        int n = knots.length;
        if (extrapolateLinear) {
            if (v <= knots[0]) {
                // End value plus the distance past the end times the derivative there; e.g.
                // knots[0] = 0, value 2, derivative 3 and v = -1 give -1.
                return values[0][j] + (v - knots[0]) * getDerivative(knots[0], j);
            }
            if (v >= knots[n - 1]) {
                return values[n - 1][j] + (v - knots[n - 1])
                        * getDerivative(knots[n - 1], j);
            }
        } else {
            if (v <= knots[0]) {
                return values[0][j];
            }
            if (v >= knots[n - 1]) {
                return values[n - 1][j];
            }
        }
        // The first knot above v marks the segment, and an exact knot hit returns its sample
        // directly.
        for (int i = 0; i < n - 1; i++) {
            if (v == knots[i]) {
                return values[i][j];
            }
            if (v < knots[i + 1]) {
                double h = knots[i + 1] - knots[i];
                double t = (v - knots[i]) / h;
                return hermiteValue(h, t, values[i][j], values[i + 1][j], tangents[i][j],
                        tangents[i + 1][j]);
            }
        }
        return 0;
    }

    /**
     * Filled by getSlope in the extrapolating branches of the array overloads, so its contents are
     * overwritten on each such call.
     */
    double[] slopes;

    /**
     * Fills out for all dimensions, so out needs at least values[0].length entries; a NaN argument
     * leaves out unchanged.
     */
    @Override
    public void getPos(double v, double[] out) {

        int n = knots.length;
        int dim = values[0].length;
        if (extrapolateLinear) {
            if (v <= knots[0]) {
                getSlope(knots[0], slopes);
                for (int j = 0; j < dim; j++)
                    out[j] = values[0][j] + (v - knots[0]) * slopes[j];
                return;
            }
            if (v >= knots[n - 1]) {
                getSlope(knots[n - 1], slopes);
                for (int j = 0; j < dim; j++) // value = npos_values + (time - pos_last_time) *
                    // npos_last_slope
                    out[j] = values[n - 1][j] + (v - knots[n - 1]) * slopes[j];
                return;
            }
        } else {
            if (v <= knots[0]) {
                for (int j = 0; j < dim; j++)
                    out[j] = values[0][j];
                return;
            }
            if (v >= knots[n - 1]) {
                for (int j = 0; j < dim; j++)
                    out[j] = values[n - 1][j];
                return;
            }
        }

        for (int i = 0; i < n - 1; i++) {
            // There is no return here; the next branch also runs, and at t = 0 the Hermite form
            // yields values[i][j] again, so the result is the sample either way.
            if (v == knots[i]) {
                for (int j = 0; j < dim; j++)
                    out[j] = values[i][j];
            }

            if (v < knots[i + 1]) {
                double h = knots[i + 1] - knots[i];
                double t = (v - knots[i]) / h;
                for (int j = 0; j < dim; j++) {
                    out[j] = hermiteValue(h, t, values[i][j], values[i + 1][j], tangents[i][j],
                            tangents[i + 1][j]);
                }
                return;
            }
        }
    }

    /**
     * Same steps as the double[] overload, narrowing each result to float only after computing it
     * in double.
     */
    @Override
    public void getPos(double v, float[] out) {
        int n = knots.length;
        int dim = values[0].length;
        if (extrapolateLinear) {
            if (v <= knots[0]) {
                getSlope(knots[0], slopes);
                for (int j = 0; j < dim; j++)
                    out[j] = (float) (values[0][j] + (v - knots[0]) * slopes[j]);
                return;
            }
            if (v >= knots[n - 1]) {
                getSlope(knots[n - 1], slopes);
                for (int j = 0; j < dim; j++) // value = npos_values + (time - pos_last_time) *
                    // npos_last_slope
                    out[j] = (float) (values[n - 1][j] + (v - knots[n - 1]) * slopes[j]);
                return;
            }
        } else {
            if (v <= knots[0]) {
                for (int j = 0; j < dim; j++)
                    out[j] = (float) values[0][j];
                return;
            }
            if (v >= knots[n - 1]) {
                for (int j = 0; j < dim; j++)
                    out[j] = (float) values[n - 1][j];
                return;
            }
        }

        for (int i = 0; i < n - 1; i++) {
            if (v == knots[i]) {
                for (int j = 0; j < dim; j++)
                    out[j] = (float) values[i][j];
            }

            if (v < knots[i + 1]) {
                double h = knots[i + 1] - knots[i];
                double t = (v - knots[i]) / h;
                for (int j = 0; j < dim; j++) {
                    out[j] = (float) hermiteValue(h, t, values[i][j], values[i + 1][j],
                            tangents[i][j], tangents[i + 1][j]);
                }
                return;
            }
        }
    }

    /**
     * Clamps v into the knot range, so outside it the slope is that at the nearest end; at an
     * inner knot the loop stops at the segment ending there and evaluates it at t = 1.
     */
    @Override
    public void getSlope(double v, double[] out) {
        int n = knots.length;
        int dim = values[0].length;

        if (v <= knots[0]) {
            v = knots[0];
        } else if (v >= knots[n - 1]) {
            v = knots[n - 1];
        }

        for (int i = 0; i < n - 1; i++) {
            if (v <= knots[i + 1]) {
                double h = knots[i + 1] - knots[i];
                double t = (v - knots[i]) / h;
                for (int j = 0; j < dim; j++) {
                    // Dividing by h turns the derivative per unit t into one per unit v.
                    out[j] = hermiteDerivative(h, t, values[i][j], values[i + 1][j], tangents[i][j],
                            tangents[i + 1][j]) / h;
                }
                return;
            }
        }
    }

    /**
     * Hands out the knots array itself, so a caller that changes it alters this spline.
     */
    @Override
    public double[] getTimePoints() {
        return knots;
    }

    /**
     * Derivative of dimension j at v, found like getSlope for a single dimension; getPos(double,
     * int) uses it for the linear continuation.
     */
    public double getDerivative(double v, int j) {
        int n = knots.length;
        if (v < knots[0]) {
            v = knots[0];
        } else if (v >= knots[n - 1]) {
            v = knots[n - 1];
        }
        for (int i = 0; i < n - 1; i++) {

            if (v <= knots[i + 1]) {
                double h = knots[i + 1] - knots[i];
                double t = (v - knots[i]) / h;
                return (hermiteDerivative(h, t, values[i][j], values[i + 1][j], tangents[i][j],
                        tangents[i + 1][j]) / h);
            }
        }
        // Reached only when no segment matches, as with a NaN argument.
        return 0;
    }
}
