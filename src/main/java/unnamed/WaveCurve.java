/*
 * Collects keyed wave parameters and turns them into a spline. addPoint appends a frame position
 * together with a position, period and offset, doubles the parallel arrays when they are full, and
 * raises mode to the largest shape seen. buildSpline sorts the points by frame, keeps one point
 * per frame, scales the frames by 0.01 and hands them to g1.a. waveform gives the shape value for
 * the selected mode at a given position.
 */
package unnamed;

import java.text.DecimalFormat;
import java.util.Arrays;

public abstract class WaveCurve {
    protected   g1       spline;
    /**
     * Shape selector from 1 to 6. 0, or any value not listed, selects sine.
     */
    protected   int      mode = 0;
    /**
     * keys and values run in parallel. Only the first count entries are in use.
     */
    protected   int[] keys   = new int[10];
    protected   float[][] values = new float[10][3];
    protected   String    name;
    protected   long      startTime;
    protected   int       count;
    protected  float[] scratch = new float[3];
    protected static float  TWO_PI   = (float) (Math.PI * 2);
    protected boolean dirty  = false;
    protected float   lastValue = Float.NaN;

    /**
     * Evaluates the wave shape selected by {@link #mode} at the given position.
     */
    protected float waveform(float pos)
    {
        switch (mode) {
            case 1: // square
                return Math.signum(pos * TWO_PI);
            case 2: // triangle
                return 1 - Math.abs(pos);
            case 3: // saw
                // For example, pos 0.25 gives 1.5 % 2 - 1 = 0.5, and pos 0.5 wraps to -1.
                return ((pos * 2 + 1) % 2 - 1);
            case 4: // reverse saw
                return 1 - ((pos * 2 + 1) % 2);
            case 5: // cosine
                return (float) Math.cos(pos * TWO_PI);
            case 6: { // bounce
                // For example, pos 0 gives 0, pos 0.25 gives 1, and pos 0.5 gives 0 again.
                float bounce = (pos * 4 ) % 4;
                bounce = Math.abs(bounce  - 2);
                bounce = 1 - bounce;
                return 1 - bounce * bounce;
            }
            default: // sine
                return (float) Math.sin(pos*TWO_PI);
        }

    }

    public void addPoint(int framePosition, float position, float period, int shape, float offset) {
        // Both arrays double in size. The new rows need their own float[3] because Arrays.copyOf
        // fills the added row slots with null.
        if (count >= keys.length) {
            keys = Arrays.copyOf(keys, keys.length * 2);
            values = Arrays.copyOf(values, values.length * 2);
            for (int i = count; i < values.length; i++) {
                values[i] = new float[3];
            }
        }
        keys[count] = framePosition;
        values[count][0] = position;
        values[count][1] = period;
        values[count][2] = offset;
        // mode never decreases, so the curve uses the highest shape passed with any point.
        mode = Math.max(mode, shape);

        count++;
    }
    protected void setStartTime(long startTime) {
        this.startTime = startTime;
    }
    public void setName(String name) {
        this.name = name;

    }

    public void buildSpline(int type) {
        // Without points, no spline is built and spline keeps its earlier value.
        if (count==0) {
            System.err.println("Error no points added to " + this.name);
            return;
        }

        // The bounds are inclusive, so count - 1 is the last used index.
        PointSorter.sort(keys, values, 0, count -1);
        // Counts distinct frames in the sorted keys. For example, keys 0, 0, 50, 100 give 3.
        int dupCount = 1;
        for (int i = 1; i < count; i++) {
            if (keys[i-1] != keys[i]) {
                dupCount++;
            }
        }
        if (dupCount == 0) {
            dupCount = 1;
        }
        double [] f = new double[dupCount];
        double [][] vals = new double[dupCount][3];
        int sizi = 0;
        for (int i = 0; i < count; i++) {
            // Skips repeats of a frame and keeps the first of each run. The sort does not keep
            // insertion order among equal keys.
            if (i > 0 && keys[i] == keys[i-1]) {
                continue;
            }
            // Frames are scaled to hundredths, so frame 50 becomes 0.5.
            f[sizi] = (double) keys[i] * 0.01;
            vals[sizi][0] = values[i][0];
            vals[sizi][1] = values[i][1];
            vals[sizi][2] = values[i][2];

            sizi++;

        }
        spline = g1.a(type, f, vals);
    }

    @Override
    public String toString() {
        String str = this.name;
        DecimalFormat df = new DecimalFormat("##.##");
        int i;
        for (i = 0; i < count; i++) {
            str+="[" +keys[i]+" , "+ df.format(values[i][0])+" , "+ df.format(values[i][1])+" , "+ df.format(values[i][2])+"] ";

        }

        return str;
    }



    static protected class PointSorter {

        // sorts the keys and their value rows together, in place, by key
        static void sort(int[] keyArray, float[][] valueArray, int low, int hi) {
            // Uses an explicit stack of (hi, low) pairs instead of recursion. low is popped first,
            // so hi is pushed first.
            int[] sort = new int[keyArray.length + 10];
            int sp = 0;
            sort[sp++] = hi;
            sort[sp++] = low;

            while (sp > 0) {
                int l = sort[--sp];
                int h = sort[--sp];
                if (l < h) {
                    int p = partition(keyArray, valueArray, l, h);
                    sort[sp++] = p - 1;
                    sort[sp++] = l;
                    sort[sp++] = h;
                    sort[sp++] = p + 1;
                }
            }


        }

        private static int partition(int[] keyArray, float[][] values, int low, int hi) {
            // Swaps every key at or below the pivot to the front, then places the pivot right
            // after them at its final sorted index.
            int pivot = keyArray[hi]; // last element as pivot
            int i = low;
            for (int j = low; j < hi; j++) {

                if (keyArray[j] <= pivot) {
                    swap(keyArray, values, i, j);
                    i++;
                }
            }
            swap(keyArray, values, i, hi);
            return i;
        }

        /**
         * Swaps the row references together with the keys, so each key keeps its own values.
         */
        private static void swap(int[] keyArray, float[][] valueArray, int a, int b) {
            int tempKey = keyArray[a];
            keyArray[a] = keyArray[b];
            keyArray[b] = tempKey;
            float[] tempValue = valueArray[a];
            valueArray[a] = valueArray[b];
            valueArray[b] = tempValue;

        }


    }
}
