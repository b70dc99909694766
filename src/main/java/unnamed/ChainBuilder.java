/*
 * Walks a chain of widgets along one orientation, starting at impl and following mutual
 * end-to-start anchor links, and gathers totals for the chain. It counts members and visible
 * members, sums sizes and margins, and links each visited widget to the one before it through
 * nextInChain. It also collects the visible MATCH_CONSTRAINT members, with their weights, into a
 * list and a second link order. solve() runs the walk once, and all results are left in the
 * protected fields.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;

public class ChainBuilder {
    /**
     * First visible widget of the chain, or null if every widget is GONE.
     */
    protected ConfigProvider firstWidget;
    protected ConfigProvider chainLast;
    /**
     * Last visible widget reached during the walk; its end margin is taken off totalSize.
     */
    protected ConfigProvider chainHead;
    protected ConfigProvider chainStart;
    protected ConfigProvider chainEnd;
    /**
     * Most recent MATCH_CONSTRAINT member seen; each new one is stored in its prevInChain slot,
     * which links these members in walk order.
     */
    protected ConfigProvider lastInChain;
    protected ArrayList<ConfigProvider> chainMembers;
    /**
     * Counters and totals only ever grow during buildChain and are never reset, so the walk must
     * run at most once.
     */
    protected int chainCount;
    protected int matchCount;
    int visibleCount;
    int totalSize;
    int totalMargin;
    protected boolean hasNegativeWeight;
    protected boolean hasPositiveWeight;
    protected boolean isBalanced;
    private boolean solved;
    protected float totalWeight = 0.0f;
    private boolean centered = false;
    protected ConfigProvider impl;
    private int orientation;

    public ChainBuilder(ConfigProvider impl, int orientation, boolean centered) {
        this.impl = impl;
        this.orientation = orientation; // 方向
        this.centered = centered;
    }
    private void buildChain() {
        //计算出链的总大小和数量
        int offset = orientation * 2;  // 当前方向起始锚点的下标
        ConfigProvider first = impl;
        ConfigProvider previous = impl;
        boolean done = false;
        while (!done) {
            chainCount++;
            ConfigProvider next = null;
            // Both links are cleared on entry, so stale links from an earlier layout never
            // survive; nextInChain is then set again from the previous widget.
            first.nextInChain[orientation] = null;
            first.prevInChain[orientation] = null;
            if (first.getVisibility() != View.GONE) {
                visibleCount++;
                // 非 MATCH_CONSTRAINT 时计入自身尺寸
                if (first.getDimensionBehaviour(orientation) != ConfigProvider.DimensionBehaviour.MATCH_CONSTRAINT) {
                    // A MATCH_CONSTRAINT widget adds no fixed length, because its size comes from
                    // the space left over. Its margins are still counted below.
                    totalSize += first.getLength(orientation);
                }
                totalSize += first.anchors[offset].getMargin();
                totalSize += first.anchors[offset + 1].getMargin();

                totalMargin += first.anchors[offset].getMargin();
                totalMargin += first.anchors[offset + 1].getMargin();

                if (firstWidget == null) {
                    firstWidget = first;
                }
                chainHead = first;
                if (first.dimensionBehaviours[orientation] == ConfigProvider.DimensionBehaviour.MATCH_CONSTRAINT) {
                    // Defaults 0, 2 and 3 count as matched members. Only 0 and 3 are chainable,
                    // and only chainable members go into chainMembers or mark the sign of a
                    // weight.
                    if (first.matchConstraintDefaults[orientation] == 0
                            || first.matchConstraintDefaults[orientation] == 3
                            || first.matchConstraintDefaults[orientation] == 2) {
                        matchCount++;
                        float weight = first.matchConstraintPercents[orientation];
                        // Only positive percents add to totalWeight, so a negative or zero value
                        // leaves it unchanged.
                        if (weight > 0) {
                            totalWeight += (first.matchConstraintPercents[orientation]);
                        }
                        if (isChainable(first, orientation)) {
                            if (weight < 0) {
                                hasNegativeWeight = true;
                            } else {
                                hasPositiveWeight = true;
                            }
                            if (chainMembers == null) {
                                chainMembers = new ArrayList<>();
                            }
                            chainMembers.add(first);
                        }
                        if (chainEnd == null) {
                            chainEnd = first;
                        }
                        if (lastInChain != null) {
                            lastInChain.prevInChain[orientation] = first;
                        }
                        lastInChain = first;
                    }
                    if (orientation == 0) {
                        if (first.horizontalMinMode == 0 && first.horizontalMin == 0) {
                            int maxSize = first.horizontalMax;
                        }
                    } else if (first.verticalMinMode == 0 && first.verticalMin == 0) {
                        int maxSize = first.verticalMax;
                    }
                    if (first.dimensionRatio > 0) {
                    }
                }
            }
            if (previous != first) {
                previous.nextInChain[orientation] = first;
            }
            ConstraintAnchor nextAnchor = first.anchors[offset + 1].target;
            if (nextAnchor != null) {
                ConfigProvider nextTarget = nextAnchor.owner;
                // The next widget is followed only when the link goes both ways: this widget's end
                // points at it and its start points back here. Otherwise the walk stops and the
                // last widget points to itself.
                if (nextTarget.anchors[offset].target != null && nextTarget.anchors[offset].target.owner == first) {
                    next = nextTarget;
                }
            }
            if (next == null) {
                next = first;
                done = true;
            }
            previous = first;
            first = next;
        }
        if (firstWidget != null) {
            // The outer margins of the chain are removed from totalSize. Example: two visible
            // widgets of 100 and 50 with margins of 8 on every side give 182, then 182 − 8 − 8 =
            // 166, while totalMargin stays 32.
            totalSize -= firstWidget.anchors[offset].getMargin();
        }
        if (chainHead != null) {
            totalSize -= chainHead.anchors[offset + 1].getMargin();
        }
        chainLast = first;
        // When the orientation is horizontal and centered is set, the start is taken as the last
        // widget reached instead of impl.
        if (orientation == 0 && centered) {
            chainStart = first;
        } else {
            chainStart = impl;
        }
        // True only when the chainable members include both a negative weight and a non-negative
        // one.
        isBalanced = hasNegativeWeight && hasPositiveWeight;
    }

    /**
     * A widget qualifies when it is not GONE, is MATCH_CONSTRAINT in this orientation, and has
     * default 0 or 3.
     */
    private static boolean isChainable(ConfigProvider widget, int orientation) {
        if (widget.getVisibility() != View.GONE) {
            if (widget.dimensionBehaviours[orientation] != ConfigProvider.DimensionBehaviour.MATCH_CONSTRAINT) {
                return false;
            }
            return widget.matchConstraintDefaults[orientation] == 0 || widget.matchConstraintDefaults[orientation] == 3;
        }
        return false;
    }

    public void solve() {
        // The guard keeps buildChain from running twice, which would double every accumulated
        // count and total.
        if (!solved) {
            buildChain();
        }
        solved = true;
    }
}
