/*
 * Callback contract with three events: a config provider supplied, an item selected, and
 * dismissal.
 */
package unnamed;

public interface SelectionListener {

    void onConfigProvided(ConfigProvider configProvider);

    void onSelected(SelectedItem selectedItem);

    void onDismissed();
}
