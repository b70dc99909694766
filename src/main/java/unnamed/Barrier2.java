package unnamed;

/**
 * A virtual barrier placed on one side (left, right, top or bottom) of a set of widgets.
 */
public class Barrier2 extends WidgetGroup {

    private boolean allowsGoneWidget = true; // Rules if we should care about gone widgets.
    private int barrierType = 0; // What side of the children widgets are we?
    private int margin = 0; // What is the margin around the barrier?
    boolean resolved; // Have the widget values been resolved already?
    /**
     * Sets whether this barrier allows gone widgets to
     * be reconsidered (common case) or not (corner case)
     * @param allowsGoneWidget true if resolves gone widgets, false to ignore this barrier for gone widgets
     */
    public void setAllowsGoneWidget(boolean allowsGoneWidget) {
        this.allowsGoneWidget = allowsGoneWidget;
    }

    /**
     * Set what sides of the widgets in the barrier we care about
     * @param barrierType {@link Barrier2#LEFT}, {@link Barrier2#RIGHT}, {@link Barrier2#TOP}, or {@link Barrier2#BOTTOM}
     */
    public void setBarrierType(int barrierType) {
        this.barrierType = barrierType;
    }

    /**
     * Set the margin around the Barrier
     * @param margin distance to set around the barrier
     */
    public void setMargin(int margin) {
        this.margin = margin;
    }


    @Override
    public boolean canResolve() {
        return true;
    }

    @Override
    public boolean isResolved() {
        return resolved;
    }

    @Override
    public boolean isResolvedAll() {
        return resolved;
    }

    /**
     * Returns false and leaves resolved unset until every counted child is ready. Horizontal
     * barriers need isResolved; vertical ones need isResolvedAll. When allowsGoneWidget is false,
     * children whose canResolve is false are skipped throughout.
     */
    public boolean resolveBarrier() {
        int size = 0;
        boolean ready = true;
        // confirm all my children are ready to compute the maximum
        for (int i = 0; i < childCount; i++) {
            ConfigProvider widget = children[i];
            if (!allowsGoneWidget && !widget.canResolve()) {
                continue;
            }
            if ((barrierType == LEFT || barrierType == RIGHT) && !widget.isResolved()) {
                ready = false;
                break;
            }
            if ((barrierType == TOP || barrierType == BOTTOM) && !widget.isResolvedAll()) {
                ready = false;
                break;
            }
        }
        if (ready && childCount > 0) {
            boolean found = false;
            // find the outermost position on the barrier's side
            for (int i = 0; i < childCount; i++) {
                ConfigProvider widget = children[i];
                if (!allowsGoneWidget && !widget.canResolve()) {
                    continue;
                }
                // The first counted child seeds size, so min and max start from a real edge rather
                // than 0.
                if (!found) {
                    found = true;
                    if (barrierType == LEFT) {
                        size = widget.getAnchor(ConstraintAnchor.b.LEFT).e();
                    } else if (barrierType == RIGHT) {
                        size = widget.getAnchor(ConstraintAnchor.b.RIGHT).e();
                    } else if (barrierType == TOP) {
                        size = widget.getAnchor(ConstraintAnchor.b.TOP).e();
                    } else if (barrierType == BOTTOM) {
                        size = widget.getAnchor(ConstraintAnchor.b.BOTTOM).e();
                    } else {
                        continue;
                    }
                }
                int t;
                if (barrierType == LEFT) {
                    t = widget.getAnchor(ConstraintAnchor.b.LEFT).e();
                    size = Math.min(size, t);
                } else if (barrierType == RIGHT) {
                    t = widget.getAnchor(ConstraintAnchor.b.RIGHT).e();
                    size = Math.max(size, t);
                } else if (barrierType == TOP) {
                    t = widget.getAnchor(ConstraintAnchor.b.TOP).e();
                    size = Math.min(size, t);
                } else if (barrierType == BOTTOM) {
                    t = widget.getAnchor(ConstraintAnchor.b.BOTTOM).e();
                    size = Math.max(size, t);
                }
            }
            // Example: LEFT with child left edges 40 and 25 gives 25, and a margin of 8 makes it
            // 33. The margin is added on every side.
            size += margin;
            if (barrierType == LEFT || barrierType == RIGHT) {
                setFinalHorizontal(size, size);
            } else {
                setFinalVertical(size, size);
            }
            // One-shot: resolve() clears this after using it, so each pass recomputes.
            resolved = true;
            return true;
        }
        return false;
    }

    static final int LEFT = 0;
    static final int RIGHT = 1;
    static final int TOP = 2;
    static final int BOTTOM = 3;

    /**
     * Adds the barrier's constraints to the solver.
     */
    @Override
    public void resolve(LinearSystem system, boolean optimizeFor) {
        // Indexes match the LEFT, RIGHT, TOP and BOTTOM constants, so anchors[barrierType] below
        // is the barrier's own side.
        anchors[0] = left;
        anchors[2] = top;
        anchors[1] = right;
        anchors[3] = bottom;
        // All four anchors get solver variables before the type check, even when an out-of-range
        // type returns early.
        for (int i = 0; i < anchors.length; i++) {
            anchors[i].i = system.q(anchors[i]);
        }
        if (barrierType < 0 || barrierType >= 4) {
            return;
        }
        ConstraintAnchor anchor = anchors[barrierType];
        if (!resolved) {
            resolveBarrier();
        }
        // Resolved directly: both edges on the barrier's axis are pinned to x (or y) and no child
        // relations are added.
        if (resolved) {
            resolved = false;
            if (barrierType == LEFT || barrierType == RIGHT) {
                system.f(left.i, x);
                system.f(right.i, x);
            } else if (barrierType == TOP || barrierType == BOTTOM) {
                system.f(top.i, y);
                system.f(bottom.i, y);
            }
            return;
        }

        // A counted child that is MATCH_CONSTRAINT on the barrier's axis and connected on both
        // ends of it sets this flag. The flag is passed to every inequality and blocks the
        // stronger equality below.
        boolean hasMatchConstraintWidgets = false;
        for (int j = 0; j < childCount; j++) {
            ConfigProvider widget = children[j];
            if (!allowsGoneWidget && !widget.canResolve()) {
                continue;
            }
            if ((barrierType == LEFT || barrierType == RIGHT)
                    && widget.getHorizontalDimensionBehaviour() == ConfigProvider.DimensionBehaviour.MATCH_CONSTRAINT
                    && widget.left.f != null
                    && widget.right.f != null) {
                hasMatchConstraintWidgets = true;
                break;
            }
            if ((barrierType == TOP || barrierType == BOTTOM)
                    && widget.getVerticalDimensionBehaviour() == ConfigProvider.DimensionBehaviour.MATCH_CONSTRAINT
                    && widget.top.f != null
                    && widget.bottom.f != null) {
                hasMatchConstraintWidgets = true;
                break;
            }
        }
        boolean used = left.l() || right.l();
        boolean usedY = top.l() || bottom.l();
        // Strength 5 is used only when no child stretches and the barrier's own anchors on its
        // axis report l(); otherwise strength 4 is used.
        final boolean strength = hasMatchConstraintWidgets == false
                && ((barrierType == LEFT && used)
                || (barrierType == RIGHT && used)
                || (barrierType == TOP && usedY)
                || (barrierType == BOTTOM && usedY));
        int equalityStrength = strength ? 5 : 4;
        SolverVariable end = anchor.i;
        SolverVariable last;
        for (int i = 0; i < childCount; i++) {
            ConfigProvider widget = children[i];
            if (!allowsGoneWidget && !widget.canResolve()) {
                continue;
            }
            last = system.q(widget.anchors[barrierType]);
            widget.anchors[barrierType].i = last;
            int padding = 0;
            // Padding is taken from the child's anchor only when that anchor targets this barrier
            // itself.
            if (widget.anchors[barrierType].f != null && widget.anchors[barrierType].f.d == this) {
                padding = widget.anchors[barrierType].g;
            }
            // LEFT and TOP subtract the padding from the margin, while RIGHT and BOTTOM add it.
            if (barrierType == LEFT || barrierType == TOP) {
                system.i(end, last, margin - padding, hasMatchConstraintWidgets);
            } else {
                system.g(end, last, margin + padding, hasMatchConstraintWidgets);
            }
            system.e(end, last, margin + padding, equalityStrength);
        }
        if (barrierType == LEFT) {
            system.e(right.i, left.i, 0, 8);
            system.e(left.i, parent.right.i, 0, 4);
            system.e(left.i, parent.left.i, 0, 0);
        } else if (barrierType == RIGHT) {
            system.e(left.i, right.i, 0, 8);
            system.e(left.i, parent.left.i, 0, 4);
            system.e(left.i, parent.right.i, 0, 0);
        } else if (barrierType == TOP) {
            system.e(bottom.i, top.i, 0, 8);
            system.e(top.i, parent.bottom.i, 0, 4);
            system.e(top.i, parent.top.i, 0, 0);
        } else if (barrierType == BOTTOM) {
            system.e(top.i, bottom.i, 0, 8);
            system.e(top.i, parent.top.i, 0, 4);
            system.e(top.i, parent.bottom.i, 0, 0);
        }
    }

    /**
     * Get the flag that rules if the barrier allows gone widgets or not.
     * @return true is the barrier allows gone widget to be considered, false otherwise
     */
    public boolean getAllowsGoneWidgets() {
        return allowsGoneWidget;
    }

    /**
     * Get the type of barrier. Returns one of the following {@link Barrier2#LEFT}, {@link Barrier2#RIGHT},
     * {@link Barrier2#TOP}, or {@link Barrier2#BOTTOM}
     * @return the type of barrier
     */
    public int getBarrierType() {
        return barrierType;
    }

    /**
     * Get margin around the barrier
     * @return the margin distance
     */
    public int getMargin() {
        return margin;
    }

    /**
     * Returns 0 for a horizontal barrier type, 1 for a vertical one, -1 otherwise.
     */
    public int getDirection() {
        if (barrierType == TOP || barrierType == BOTTOM) {
            return 1;
        } else if (barrierType == LEFT || barrierType == RIGHT) {
            return 0;
        }
        return -1;
    }

    // marks the referenced widgets as used by a barrier in this barrier's orientation
    protected void applyGoneStates() {
        for (int i = 0; i < childCount; i++) {
            ConfigProvider child = children[i];
            if (!allowsGoneWidget && !child.canResolve()) {
                continue;
            }
            if (barrierType == LEFT || barrierType == RIGHT) {
                // Axis index 0 is horizontal and 1 is vertical, the same numbering getDirection
                // returns.
                child.setInBarrier(0, true);
            } else if (barrierType == TOP || barrierType == BOTTOM) {
                child.setInBarrier(1, true);
            }
        }
    }

    /**
     * Produce a user readable string
     * @return a user readable string
     */
    @Override
    public String toString() {
        String result = "[Barrier] " + getDebugName() + " {";
        for (int i = 0; i < childCount; i++) {
            ConfigProvider child = children[i];
            if (i > 0) {
                result += ", ";
            }
            result += child.getDebugName();
        }
        result += "}";
        return result;
    }
}
