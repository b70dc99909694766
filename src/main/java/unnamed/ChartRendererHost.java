/*
 * Joins the PropertyWithGetter and Options interfaces into one type without adding members.
 */
package unnamed;

public interface ChartRendererHost extends PropertyWithGetter, Options {
}
