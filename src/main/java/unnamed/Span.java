package unnamed;

/**
 * Holds two ints ordered first by getSequence, then by getPriority.
 */
public class Span implements Prioritized {
  private int length;
  private int end;

  @Override public int getPriority() {
    return end;
  }

  public int getLength() {
    // Counts both ends: length 3 and end 7 give 7 − 3 + 1 = 5.
    return end - length + 1;
  }

  @Override public int compareTo(Object o) {
    // Anything that is not Prioritized sorts after this span.
    if (!(o instanceof Prioritized)) {
      return -1;
    }
    Prioritized other = (Prioritized) o;
    int lengthComparison = length - other.getSequence();
    return lengthComparison == 0 ? end - other.getPriority() : lengthComparison;
  }

  @Override public int getSequence() {
    return length;
  }

  @Override public boolean equals(Object o) {
    if (!(o instanceof Prioritized)) {
      return false;
    }
    Prioritized other = (Prioritized) o;
    return length == other.getSequence() &&
        end == other.getPriority();
  }

  @Override public int hashCode() {
    // For example, 103:7 hashes to 3 + 7 = 10.
    return length % 100 + end % 100;
  }

  @Override public String toString() {
    return "" + length + ":" + end;
  }
}
