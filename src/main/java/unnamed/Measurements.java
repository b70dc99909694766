/*
 * Declares six no-argument getters, three returning int and three returning float.
 */
package unnamed;

public interface Measurements {
  int getWidthPx();
  float getScale();
  int getColumnCount();
  float getDensity();
  int getRowCount();
  float getOffsetY();
}
