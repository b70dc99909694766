/*
 * Collects ConfigProvider children reported through onResult in a growable array. Callers can ask
 * for the first child anchor in a direction or pass all children to a WidgetCluster and to
 * ChainHelper. onDismissed empties the group.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

public class WidgetGroup extends ConfigProvider implements SelectionListener {
    /**
     * Only the first childCount slots are live; the array doubles when full, e.g. the fifth child
     * grows it from 4 to 8 slots.
     */
    public ConfigProvider[] children = new ConfigProvider[4];
    public int childCount = 0;

    @Override
    public void onSelected(SelectedItem config) {
    }

    @Override
    public void onDismissed() {
        childCount = 0;
        Arrays.fill(children, null);
    }

    @Override
    public void onResult(ConfigProvider w) {
        // Nulls and the group itself are ignored, so the group never contains itself.
        if (w == this || w == null) {
            return;
        }
        if (childCount + 1 > children.length) {
            children = Arrays.copyOf(children, children.length * 2);
        }
        children[childCount] = w;
        childCount += 1;
    }

    public int findChildAnchor(int typeAnchor) {
        for (int i = 0; i < childCount; i++) {
            ConfigProvider child = children[i];
            // typeAnchor 0 checks horizontal anchors and 1 vertical ones; -1 on a child means no
            // anchor, and the first child that has one wins.
            if (typeAnchor == 0) {
                if (child.horizontalAnchor != -1) {
                    return child.horizontalAnchor;
                }
            }
            if (typeAnchor == 1) {
                if (child.verticalAnchor != -1) {
                    return child.verticalAnchor;
                }
            }
        }
        return -1;
    }

    public void applyToChildren(ArrayList<WidgetCluster> list, int orientation, WidgetCluster anchor) {

        // Every child joins the anchor cluster before any chain collection starts.
        for (int i = 0; i < childCount; i++) {
            anchor.addWidget(children[i]);
        }

        for (int i = 0; i < childCount; i++) {
            ChainHelper.collect(children[i], orientation, list, anchor);
        }

    }
}
