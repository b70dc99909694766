/*
 * Evaluates a piecewise linear curve through sampled vectors. The constructor keeps the time array
 * as values and the sample rows as slopeBuffer, where row i is the vector at values[i], plus a
 * scratch array timePoints as wide as one row. Each getPos overload finds the segment holding the
 * time and blends its two end rows. Outside the time range it clamps to the end row, or, while
 * extrapolate is true as initialized, extends the end segment's slope from getSlope. Times must
 * ascend for the forward segment scan to pick the right pair.
 */
package unnamed;

// Linear interpolation between sample points, optionally extrapolating past both ends.
public class PiecewiseLinearCurve extends CurveInterpolator {
    private boolean extrapolate = true;
    double[] timePoints;
    private double[] values;
    private double[][] slopeBuffer;

    public PiecewiseLinearCurve(double[] time, double[][] y) {
        double vel;
        // The row width comes from the first row, so y needs at least one row, and each row is
        // read as this wide.
        int dimensions = y[0].length;
        int i = 0;
        // The array getPos overloads reuse this buffer to receive end-segment slopes, so each
        // extrapolating call overwrites it.
        this.timePoints = new double[dimensions];
        // Both arrays are stored as given, so later changes by the caller alter the curve.
        this.values = time;
        this.slopeBuffer = y;
        if (dimensions > 2) {
            double pre_x = 0.0d;
            double pre_y = 0.0d;
            while (i < time.length) {
                double x = y[i][0];
                double y2 = y[i][0];
                if (i > 0) {
                    vel = Math.hypot(x - pre_x, y2 - pre_y);
                }
                i++;
                pre_x = x;
                pre_y = y2;
            }
        }
    }

    @Override
    public double getPos(double time, int j) {
        double[] times = this.values;
        int length = times.length;
        if (this.extrapolate) {
            if (time <= times[0]) {
                return this.slopeBuffer[0][j] + ((time - times[0]) * getSlope(times[0], j));
            }
            int n = length - 1;
            if (time >= times[n]) {
                return this.slopeBuffer[n][j] + ((time - times[n]) * getSlope(times[n], j));
            }
        } else if (time <= times[0]) {
            return this.slopeBuffer[0][j];
        } else {
            int n2 = length - 1;
            if (time >= times[n2]) {
                return this.slopeBuffer[n2][j];
            }
        }
        int i = 0;
        while (i < length - 1) {
            double[] points = this.values;
            // An exact knot returns its sample directly instead of blending.
            if (time == points[i]) {
                return this.slopeBuffer[i][j];
            }
            int i2 = i + 1;
            // Earlier segments were passed over because time was not below their right end, so
            // points[i] <= time < points[i2] holds here and h is positive.
            if (time < points[i2]) {
                double h = points[i2] - points[i];
                double a = (time - points[i]) / h;
                return (this.slopeBuffer[i][j] * (1.0d - a)) + (this.slopeBuffer[i2][j] * a);
            }
            i = i2;
        }
        // Reached when no segment matched, for example with a NaN time, since every comparison
        // with NaN is false.
        return 0.0d;
    }

    @Override
    public void getPos(double time, double[] v) {
        double[] times = this.values;
        int length = times.length;
        int n = this.slopeBuffer[0].length;
        if (this.extrapolate) {
            if (time <= times[0]) {
                getSlope(times[0], this.timePoints);
                for (int j = 0; j < n; j++) {
                    v[j] = this.slopeBuffer[0][j] + ((time - this.values[0]) * this.timePoints[j]);
                }
                return;
            }
            int n2 = length - 1;
            if (time >= times[n2]) {
                getSlope(times[n2], this.timePoints);
                for (int j2 = 0; j2 < n; j2++) {
                    v[j2] = this.slopeBuffer[n2][j2] + ((time - this.values[n2]) * this.timePoints[j2]);
                }
                return;
            }
        } else if (time <= times[0]) {
            for (int j3 = 0; j3 < n; j3++) {
                v[j3] = this.slopeBuffer[0][j3];
            }
            return;
        } else {
            int n3 = length - 1;
            if (time >= times[n3]) {
                for (int j4 = 0; j4 < n; j4++) {
                    v[j4] = this.slopeBuffer[n3][j4];
                }
                return;
            }
        }
        int i = 0;
        while (i < length - 1) {
            // This branch does not return. When the times ascend, control falls to the segment
            // test, which interpolates with a = 0 and writes the same values again.
            if (time == this.values[i]) {
                for (int j5 = 0; j5 < n; j5++) {
                    v[j5] = this.slopeBuffer[i][j5];
                }
            }
            double[] points = this.values;
            int i2 = i + 1;
            if (time < points[i2]) {
                double h = points[i2] - points[i];
                double a = (time - points[i]) / h;
                for (int j6 = 0; j6 < n; j6++) {
                    v[j6] = (this.slopeBuffer[i][j6] * (1.0d - a)) + (this.slopeBuffer[i2][j6] * a);
                }
                return;
            }
            i = i2;
        }
    }

    /**
     * Same logic as the double[] overload; each result is computed in double and narrowed to float
     * only when stored.
     */
    @Override
    public void getPos(double time, float[] v) {
        double[] times = this.values;
        int length = times.length;
        int n = this.slopeBuffer[0].length;
        if (this.extrapolate) {
            if (time <= times[0]) {
                getSlope(times[0], this.timePoints);
                for (int j = 0; j < n; j++) {
                    v[j] = (float) (this.slopeBuffer[0][j] + ((time - this.values[0]) * this.timePoints[j]));
                }
                return;
            }
            int n2 = length - 1;
            if (time >= times[n2]) {
                getSlope(times[n2], this.timePoints);
                for (int j2 = 0; j2 < n; j2++) {
                    v[j2] = (float) (this.slopeBuffer[n2][j2] + ((time - this.values[n2]) * this.timePoints[j2]));
                }
                return;
            }
        } else if (time <= times[0]) {
            for (int j3 = 0; j3 < n; j3++) {
                v[j3] = (float) this.slopeBuffer[0][j3];
            }
            return;
        } else {
            int n3 = length - 1;
            if (time >= times[n3]) {
                for (int j4 = 0; j4 < n; j4++) {
                    v[j4] = (float) this.slopeBuffer[n3][j4];
                }
                return;
            }
        }
        int i = 0;
        while (i < length - 1) {
            if (time == this.values[i]) {
                for (int j5 = 0; j5 < n; j5++) {
                    v[j5] = (float) this.slopeBuffer[i][j5];
                }
            }
            double[] points = this.values;
            int i2 = i + 1;
            if (time < points[i2]) {
                double h = points[i2] - points[i];
                double a = (time - points[i]) / h;
                for (int j6 = 0; j6 < n; j6++) {
                    v[j6] = (float) ((this.slopeBuffer[i][j6] * (1.0d - a)) + (this.slopeBuffer[i2][j6] * a));
                }
                return;
            }
            i = i2;
        }
    }

    @Override
    public void getSlope(double time, double[] v) {
        double[] times = this.values;
        int length = times.length;
        int n = this.slopeBuffer[0].length;
        if (time <= times[0]) {
            time = times[0];
        } else {
            int n2 = length - 1;
            if (time >= times[n2]) {
                time = times[n2];
            }
        }
        for (int i = 0; i < length - 1; i++) {
            double[] points = this.values;
            if (time <= points[i + 1]) {
                // Duplicate adjacent times make h zero, and the double division then gives an
                // infinite or NaN slope.
                double h = points[i + 1] - points[i];
                double range = points[i];
                for (int j = 0; j < n; j++) {
                    // The slope depends only on the segment, not on where time lies within it; v
                    // is left unchanged if no segment matched.
                    v[j] = (this.slopeBuffer[i + 1][j] - this.slopeBuffer[i][j]) / h;
                }
                return;
            }
        }
    }

    @Override
    public double[] getTimePoints() {
        // Returns the stored time array itself, the same reference that was passed to the
        // constructor.
        return this.values;
    }

    /**
     * Scalar form used by getPos(double, int). Using < at the lower bound behaves like <= because
     * a time equal to times[0] is already in range. It returns 0.0 when no segment matches.
     */
    public double getSlope(double time, int j) {
        double[] times = this.values;
        int n = times.length;
        if (time < times[0]) {
            time = times[0];
        } else if (time >= times[n - 1]) {
            time = times[n - 1];
        }
        for (int i = 0; i < n - 1; i++) {
            double[] points = this.values;
            if (time <= points[i + 1]) {
                double h = points[i + 1] - points[i];
                double range = points[i];
                return (this.slopeBuffer[i + 1][j] - this.slopeBuffer[i][j]) / h;
            }
        }
        return 0.0d;
    }
}
