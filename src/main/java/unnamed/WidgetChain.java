/*
 * Measures how far a guide widget's layout reaches in one direction by walking anchor connections
 * outward from its two sides. findMaxOffset and findMinOffset recurse through connected anchors
 * and add each anchor's distance, stopping at RootWidget anchors; when they reach the far side of
 * a widget they also cross it by adding or subtracting its size. computeOffset picks a formula
 * depending on whether the owner's left and right anchor chains reach the selected item's anchors.
 */
package unnamed;

import java.util.ArrayList;

/**
 * A helper class to calculate offset value of anchor connected sets
 */
class WidgetChain {
    /**
     * Static counter shared by all instances and raised once per construction.
     */
    public static int instanceCount = 0;
    Widget owner = null;
    ArrayList<Widget> children = new ArrayList<>();
    public boolean visited;

    public WidgetChain(Widget owner, int direction) {
        instanceCount++;
        this.owner = owner;
    }

    public void addChild(Widget owner) {
        children.add(owner);
    }

    /**
     * Returns the smallest offset reachable from this anchor. Connections on the same widget are
     * skipped so that the walk does not loop back into its own owner.
     */
    private long findMinOffset(WidgetAnchor anchor, long offset) {
        if (anchor.owner instanceof RootWidget) {
            return offset;
        }

        long minOffset = offset;
        int num = anchor.connections.size();
        for (int i = 0; i < num; i++) {
            Object object = anchor.connections.get(i);
            if (object instanceof WidgetAnchor) {
                WidgetAnchor leftAnchor = (WidgetAnchor) object;
                if (leftAnchor.owner != anchor.owner) {
                    minOffset = Math.min(minOffset, findMinOffset(leftAnchor, offset + leftAnchor.distance));
                }
            }
        }

        // From a right anchor the walk also crosses the widget leftward by its size, and it takes
        // the left margin as one more candidate.
        if (anchor == anchor.owner.right) {
            long size = anchor.owner.getSize();
            minOffset = Math.min(minOffset, findMinOffset(anchor.owner.left, offset - size));

            minOffset = Math.min(minOffset, offset - size - anchor.owner.left.distance);
        }

        return minOffset;
    }

    private long findMaxOffset(WidgetAnchor anchor, long offset) {
        if (anchor.owner instanceof RootWidget) {
            return offset;
        }

        long maxOffset = offset;
        int num = anchor.connections.size();
        for (int i = 0; i < num; i++) {
            Object object = anchor.connections.get(i);
            if (object instanceof WidgetAnchor) {
                WidgetAnchor rightAnchor = (WidgetAnchor) object;
                if (rightAnchor.owner != anchor.owner) {
                    maxOffset = Math.max(maxOffset, findMaxOffset(rightAnchor, offset + rightAnchor.distance));
                }
            }
        }

        // Mirrors the right-anchor case: from a left anchor the walk crosses the widget rightward
        // by its size.
        if (anchor == anchor.owner.left) {
            long size = anchor.owner.getSize();
            maxOffset = Math.max(maxOffset, findMaxOffset(anchor.owner.right, offset + size));

            maxOffset = Math.max(maxOffset, offset + size - anchor.owner.right.distance);
        }

        return maxOffset;
    }

    public long computeOffset(SelectedItem selectedItem, int direction) {
        if (owner instanceof GuideWidget) {
            // only a guide with the same orientation as the requested direction is measured
            if (((GuideWidget) owner).orientation != direction) {
                return 0;
            }
        } else if (direction == 0) {
            // A widget that is not a GuideWidget is measured only as a HorizontalGuide for
            // direction 0, or as a VerticalGuide for any other direction.
            if (!(owner instanceof HorizontalGuide)) {
                return 0;
            }
        } else if (!(owner instanceof VerticalGuide)) {
            return 0;
        }

        // Direction 0 uses the anchors of selectedItem.start; any other direction uses those of
        // selectedItem.end.
        WidgetAnchor selectedStart = (direction == 0 ? selectedItem.start : selectedItem.end).left;
        WidgetAnchor selectedEnd = (direction == 0 ? selectedItem.start : selectedItem.end).right;

        long width = 0;
        boolean connectedToStart = owner.left.chain.contains(selectedStart);
        boolean connectedToEnd = owner.right.chain.contains(selectedEnd);
        long widgetSize = owner.getSize();

        // Both sides are connected, so the width is spread by the owner's ratio. When the ratio is
        // 0 or less, dimension is 0, and the result falls to left.distance + size -
        // right.distance.
        if (connectedToStart && connectedToEnd) {
            // furthest distance of descendant nodes of the left anchor
            long leftMaxOffset = findMaxOffset(owner.left, 0);
            // furthest distance of descendant nodes of the right anchor
            long rightMinOffset = findMinOffset(owner.right, 0);

            long leftDimension = leftMaxOffset - widgetSize;
            if (leftDimension >= -(owner.right.distance)) {
                leftDimension += owner.right.distance;
            }

            long rightDimension = -rightMinOffset - widgetSize;
            rightDimension = rightDimension - owner.left.distance;
            if (rightDimension >= owner.left.distance) {
                rightDimension -= owner.left.distance;
            }

            float ratio = owner.ratioSource.getRatio(direction);

            float dimension = ratio > 0 ? (long) (rightDimension / ratio + leftDimension / (1 - ratio)) : 0L;
            // Adding 0.5f before the cast to long rounds each non-negative share to the nearest
            // whole number.
            width = (long) (dimension * ratio + 0.5f) + widgetSize + (long) (dimension * (1 - ratio) + 0.5f);
            width = owner.left.distance + width - owner.right.distance;
        } else if (connectedToStart) {
            // With only the start connected: for left.distance 8, size 100, right.distance 0 and
            // no other connections, the walk reaches 108, so the width is 108.
            long max = findMaxOffset(owner.left, owner.left.distance);
            long value = owner.left.distance + widgetSize;
            width = Math.max(max, value);
        } else if (connectedToEnd) {
            long min = findMinOffset(owner.right, owner.right.distance);
            long value = -owner.right.distance + widgetSize;
            // With only the end connected, the minimum is negated so that the furthest leftward
            // reach is counted as a positive width.
            width = Math.max(-min, value);
        } else {
            // With no connection on either side, only the margins and the size count; for example,
            // 8 + 100 - 4 gives 104.
            width = owner.left.distance + owner.getSize() - owner.right.distance;
        }

        return width;
    }

}
