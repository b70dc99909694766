/*
 * Transformation that computes one output from three typed inputs through apply.
 */
package unnamed;

public interface Function3<IN1,IN2,IN3, OUT> extends Transformation<OUT> {
    OUT apply(IN1 in1, IN2 in2, IN3 in3);
}
