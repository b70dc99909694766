/*
 * Turns each chain of linked widgets into solver constraints along one axis. applyChain picks the
 * container's horizontal or vertical chains, calls define on each, and passes it to applyChainLink
 * with the axis and the index of that axis's begin anchor; the end anchor is always that index
 * plus one. applyChainLink first ties each member's begin anchor to its target while walking the
 * chain through mutual anchor links. It then adds end, wrap-content and weight constraints, and
 * finally positions the widgets by the style of the chain's first-constraints widget: packed,
 * spread or spread inside. Every constraint goes into the shared EquationSystem, which the caller
 * solves afterwards.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Handles constraint linking for chains (horizontal/vertical)
 */
public class ChainLinker {

    /**
     * Reads the roles held by chain (first and last widget, first and last visible widget, the
     * widget carrying style and bias, total weight) and writes constraints straight into system;
     * orientation indexes per-axis arrays such as dimensionBehaviours, weights and
     * nextChainWidgets, while offset indexes anchors, so a vertical chain arrives as orientation 1
     * with anchors 2 and 3.
     */
    static void applyChainLink(SelectedItem container, EquationSystem system, int orientation, int offset, ChainBuilder chain) {
        ConfigProvider first = chain.impl;
        ConfigProvider last = chain.chainLast;
        ConfigProvider firstVisible = chain.firstWidget;
        ConfigProvider lastVisible = chain.chainHead;
        ConfigProvider firstConstraints = chain.chainStart;
        float totalWeight = chain.totalWeight;
        ConfigProvider last2 = chain.chainEnd;
        ConfigProvider lastConstraints = chain.lastInChain;

        // With wrap content, later steps keep every member at or after the container's begin edge
        // and push the container's end past the last widget.
        boolean isWrapContent = (container.dimensionBehaviours[orientation] == ConfigProvider.DimensionBehaviour.WRAP_CONTENT);
        boolean isChainSpread = false;
        boolean isChainSpreadInside = false;
        boolean isChainPacked = false;
        // Styles 0, 1 and 2 set spread, spread inside and packed; any other value leaves all three
        // false, so the style-specific positioning below is skipped unless the first and last
        // visible widget are the same.
        if (orientation == 0) {
            if (firstConstraints.horizontalChainStyle == 0) {
                isChainSpread = true;
            }
            if (firstConstraints.horizontalChainStyle == 1) {
                isChainSpreadInside = true;
            }
            if (firstConstraints.horizontalChainStyle == 2) {
                isChainPacked = true;
            }
        } else {
            if (firstConstraints.verticalChainStyle == 0) {
                isChainSpread = true;
            }
            if (firstConstraints.verticalChainStyle == 1) {
                isChainSpreadInside = true;
            }
            if (firstConstraints.verticalChainStyle == 2) {
                isChainPacked = true;
            }
        }
        ConfigProvider widget = first;
        boolean done = false;
        // Runs at least once, for first, and continues only while the mutual-link test at the end
        // of the body finds a next widget.
        while (!done) {
            ConstraintAnchor begin = widget.anchors[offset];
            // Base strength is 4, or 1 in a packed chain; a packed chain then raises it to 8 for
            // every widget other than first and firstVisible.
            int strength = isChainPacked ? 1 : 4;
            int margin = begin.getMargin();

            // Only match-constraint widgets in default mode 0 count here; outside a packed chain
            // they get strength 5 below.
            boolean isMatchConstraint = (widget.dimensionBehaviours[orientation] == ConfigProvider.DimensionBehaviour.MATCH_CONSTRAINT)
                    && widget.matchConstraintDefault[orientation] == 0;
            // For widgets after first, the margin of the anchor being targeted is added as well: a
            // begin margin of 8 and a target margin of 4 give 12.
            if (begin.target != null && widget != first) {
                margin += begin.target.getMargin();
            }

            if (isChainPacked) {
                if (widget != first && widget != firstVisible) {
                    strength = 8;
                }
            }

            ConstraintAnchor target = begin.target;
            if (target != null) {
                if (widget == firstVisible) {
                    // The begin is held at or beyond the target plus margin, at strength 6 for the
                    // first visible widget and 8 for the others, before the equality below asks
                    // for the exact distance.
                    system.addGreaterThan(begin.variable, target.variable, margin, 6);
                } else {
                    system.addGreaterThan(begin.variable, target.variable, margin, 8);
                }
                if (isMatchConstraint && !isChainPacked) {
                    strength = 5;
                } else if (widget == firstVisible && isChainPacked && widget.isInBarrier(orientation)) {
                    strength = 5;
                }
                system.addEquality(begin.variable, begin.target.variable, margin, strength);
            }

            if (isWrapContent) {
                // A match-constraint widget whose visibility is not 8 must keep its end at or
                // after its begin, so it cannot get a negative size while the container wraps.
                if (widget.getVisibility() != 8
                        && widget.dimensionBehaviours[orientation] == ConfigProvider.DimensionBehaviour.MATCH_CONSTRAINT) {
                    system.addGreaterThan(
                            widget.anchors[offset + 1].variable,
                            widget.anchors[offset].variable,
                            0,
                            5);
                }

                system.addGreaterThan(widget.anchors[offset].variable, container.anchors[offset].variable, 0, 8);
            }

            // The next member is the owner of the anchor this widget's end targets, accepted only
            // if that owner's begin targets back to this widget; a one-way link or a missing
            // target ends the walk.
            ConstraintAnchor nextBegin = widget.anchors[offset + 1].target;
            ConfigProvider next = null;
            if (nextBegin != null) {
                ConfigProvider target2 = nextBegin.owner;
                if (target2.anchors[offset].target != null
                        && target2.anchors[offset].target.owner == widget) {
                    next = target2;
                }
            }
            if (next != null) {
                widget = next;
            } else {
                done = true;
            }
        }

        // End handling needs a last visible widget and a target for last's end anchor; without
        // them the chain's end gets no constraint here beyond wrap content.
        if (lastVisible != null
                && last.anchors[offset + 1].target != null) {
            ConstraintAnchor end = lastVisible.anchors[offset + 1];

            boolean endHandledBySolver = false;
            if (
                    (lastVisible.dimensionBehaviours[orientation] == ConfigProvider.DimensionBehaviour.MATCH_CONSTRAINT)
                            && lastVisible.matchConstraintDefault[orientation] == 0) {
                endHandledBySolver = true;
            }

            // Only an end that targets the container gets an equality: strength 5 when the last
            // visible widget is match-constraint in mode 0 and the chain is not packed, strength 4
            // in a packed chain, none otherwise.
            if (endHandledBySolver && !isChainPacked
                    && (end.target.owner == container)) {
                system.addEquality(
                        end.variable,
                        end.target.variable,
                        -end.getMargin(),
                        5);
            } else if (isChainPacked) {
                if (end.target.owner == container) {
                    system.addEquality(
                            end.variable,
                            end.target.variable,
                            -end.getMargin(),
                            4);
                }
            }

            // In every case the last visible end may not pass last's end target minus the margin:
            // a target at 300 and a margin of 16 keep the end at or below 284.
            system.addLowerThan(
                    end.variable,
                    last.anchors[offset + 1].target.variable,
                    -end.getMargin(),
                    6);
        }

        if (isWrapContent) {
            // The wrapping container's end must lie at or beyond last's end plus that anchor's
            // margin.
            system.addGreaterThan(
                    container.anchors[offset + 1].variable,
                    last.anchors[offset + 1].variable,
                    last.anchors[offset + 1].getMargin(),
                    8);
        }

        ArrayList<ConfigProvider> chainMembers = chain.chainMembers;
        if (chainMembers != null) {
            int count = chainMembers.size();
            if (count > 1) {
                // Weighted sharing needs at least two members; in an unbalanced chain with
                // negative weights the total becomes matchCount, matching the loop, which counts
                // each negative weight as 1 in that case.
                float totalSize = (chain.hasNegativeWeight && !chain.isBalanced) ? (float) chain.matchCount : totalWeight;
                ConfigProvider lastMatch = null;
                float lastMatchWeight = 0f;
                for (int i = 0; i < count; i++) {
                    ConfigProvider widget2 = chainMembers.get(i);
                    float weight = widget2.weights[orientation];

                    if (weight < 0) {
                        // In a balanced chain a negative weight collapses the widget at strength 4
                        // and leaves it out of the pairing.
                        if (chain.isBalanced) {
                            system.addEquality(widget2.anchors[offset + 1].variable, widget2.anchors[offset].variable, 0, 4);
                            continue;
                        }
                        weight = 1;
                    }
                    if (weight == 0f) {
                        // a zero weight collapses the widget to 0 size
                        system.addEquality(
                                widget2.anchors[offset + 1].variable,
                                widget2.anchors[offset].variable,
                                0,
                                8);
                        continue;
                    }
                    // Each weighted member is tied to the previous weighted one (lastMatch) by one
                    // row built from both weights and the total; with weights 1, 0 and 2 the
                    // middle widget collapses and a single row links the first and third.
                    if (lastMatch != null) {
                        Slot begin = lastMatch.anchors[offset].variable;
                        Slot end = lastMatch.anchors[offset + 1].variable;
                        Slot nextBegin = widget2.anchors[offset].variable;
                        Slot nextEnd = widget2.anchors[offset + 1].variable;
                        TradeRecord row = system.createRow();
                        row.createEqualMatchDimensions(lastMatchWeight, totalSize, weight, begin, end, nextBegin, nextEnd);
                        system.addConstraint(row);
                    }

                    lastMatch = widget2;
                    lastMatchWeight = weight;
                }
            }
        }

        // A single visible widget, or any packed chain, is centered as one block between first's
        // begin target and last's end target, using the first-constraints widget's bias at
        // strength 7; if either target is missing, nothing is added.
        if (firstVisible != null
                && (firstVisible == lastVisible
                || isChainPacked)) {
            Slot begin = first.anchors[offset].target != null ? first.anchors[offset].target.variable : null;
            Slot end = last.anchors[offset + 1].target != null ? last.anchors[offset + 1].target.variable : null;
            ConstraintAnchor firstTarget = firstVisible.anchors[offset];
            ConstraintAnchor lastTarget = last.anchors[offset + 1];
            // The block's end anchor is lastVisible's end whenever lastVisible is set, and last's
            // end otherwise.
            if (lastVisible != null) {
                lastTarget = lastVisible.anchors[offset + 1];
            }
            if (begin != null && end != null) {
                float bias = (orientation == 0) ? firstConstraints.horizontalBias : firstConstraints.verticalBias;
                int beginMargin = firstTarget.getMargin();
                int endMargin = lastTarget.getMargin();
                system.addCentering(
                        firstTarget.variable,
                        begin,
                        beginMargin,
                        bias,
                        end,
                        lastTarget.variable,
                        endMargin,
                        7);
            }
        } else if (isChainSpread
                && firstVisible != null) {
            // Fixed equality applies when matchCount is positive and equals chainCount, and raises
            // every centering in this branch from strength 5 to 8.
            boolean applyFixedEquality = chain.matchCount > 0 && chain.chainCount == chain.matchCount;
            ConfigProvider previousVisible = firstVisible;
            widget = firstVisible;
            // Each visible widget is centered at 0.5 between the previous visible widget's end
            // (the chain's start target for the first visible one) and the next visible widget's
            // begin (last's end target when none follows).
            while (widget != null) {
                ConfigProvider nextWidget = widget.nextChainWidgets[orientation];
                // find next visible widget
                while (nextWidget != null && nextWidget.getVisibility() == 8) {
                    nextWidget = nextWidget.nextChainWidgets[orientation];
                }
                // A widget with no visible successor is centered only if it is lastVisible;
                // otherwise it adds nothing.
                if (nextWidget != null || widget == lastVisible) {
                    ConstraintAnchor begin = widget.anchors[offset];
                    Slot beginTarget = begin.variable;
                    Slot begin2 = (begin.target != null) ? begin.target.variable : null;
                    if (previousVisible != widget) {
                        begin2 = previousVisible.anchors[offset + 1].variable;
                    } else if (widget == firstVisible) {
                        begin2 = first.anchors[offset].target != null ? first.anchors[offset].target.variable : null;
                    }
                    int beginMargin = begin.getMargin();
                    int endMargin = widget.anchors[offset + 1].getMargin();
                    Slot endTarget;
                    ConstraintAnchor endTargetAnchor;
                    if (nextWidget != null) {
                        endTargetAnchor = nextWidget.anchors[offset];
                        endTarget = endTargetAnchor.variable;
                    } else {
                        endTargetAnchor = last.anchors[offset + 1].target;
                        endTarget = (endTargetAnchor != null) ? endTargetAnchor.variable : null;
                    }
                    Slot end = widget.anchors[offset + 1].variable;

                    if (endTargetAnchor != null) {
                        endMargin += endTargetAnchor.getMargin();
                    }
                    // Adds the previous visible widget's end margin. For the first visible widget,
                    // previousVisible is the widget itself, so the firstVisible check below
                    // replaces this sum with its own begin margin.
                    beginMargin = beginMargin
                            + previousVisible.anchors[offset + 1].getMargin();

                    if (beginTarget != null && begin2 != null && endTarget != null && end != null) {
                        int strength = applyFixedEquality ? 8 : 5;
                        if (widget == firstVisible) {
                            beginMargin = firstVisible.anchors[offset].getMargin();
                        }
                        // On the end side this widget's end margin and the target anchor's margin
                        // are summed, so 4 plus 6 gives 10, but the last visible widget uses only
                        // its own end margin.
                        system.addCentering(
                                beginTarget,
                                begin2,
                                beginMargin,
                                0.5f,
                                endTarget,
                                end,
                                (widget == lastVisible
                                        ? lastVisible.anchors[offset + 1].getMargin() : endMargin),
                                strength);
                    }
                }
                // previousVisible moves on only past widgets whose visibility is not 8, and it
                // supplies the next step's begin side.
                if (widget.getVisibility() != 8) {
                    previousVisible = widget;
                }
                widget = nextWidget;
            }
        } else if (isChainSpreadInside && firstVisible != null) {
            boolean applyFixedEquality = chain.matchCount > 0 && chain.chainCount == chain.matchCount;
            ConfigProvider previousVisible = firstVisible;
            widget = firstVisible;
            while (widget != null) {
                ConfigProvider nextWidget = widget.nextChainWidgets[orientation];
                // find next visible widget
                while (nextWidget != null && nextWidget.getVisibility() == 8) {
                    nextWidget = nextWidget.nextChainWidgets[orientation];
                }
                // Spread inside centers only the inner visible widgets; the first and last visible
                // ones are pinned to the chain's ends after the loop.
                if (widget != firstVisible && widget != lastVisible && nextWidget != null) {
                    // Clearing nextWidget here also ends the walk, because it becomes the next
                    // widget at the loop's end (widget = nextWidget).
                    if (nextWidget == lastVisible) {
                        nextWidget = null;
                    }
                    ConstraintAnchor begin = widget.anchors[offset];
                    Slot beginTarget = begin.variable;
                    // The begin side is always the previous visible widget's end, because the
                    // first visible widget never reaches this branch.
                    Slot beginNext = previousVisible.anchors[offset + 1].variable;
                    int beginMargin = begin.getMargin();
                    int endMargin = widget.anchors[offset + 1].getMargin();
                    ConstraintAnchor beginTargetAnchor;
                    Slot endTarget;
                    Slot endNext;
                    if (nextWidget != null) {
                        beginTargetAnchor = nextWidget.anchors[offset];
                        endTarget = beginTargetAnchor.variable;
                        ConstraintAnchor endNextAnchor = beginTargetAnchor.target;
                        endNext = (endNextAnchor != null) ? endNextAnchor.variable : null;
                    } else {
                        beginTargetAnchor = lastVisible.anchors[offset];
                        endTarget = beginTargetAnchor != null ? beginTargetAnchor.variable : null;
                        endNext = widget.anchors[offset + 1].variable;
                    }
                    if (beginTargetAnchor != null) {
                        endMargin += beginTargetAnchor.getMargin();
                    }
                    beginMargin += previousVisible.anchors[offset + 1].getMargin();

                    // Strength here is 4, one below the 5 used by spread, unless fixed equality
                    // raises it to 8.
                    int strength = applyFixedEquality ? 8 : 4;

                    if (beginTarget != null && beginNext != null && endTarget != null && endNext != null) {
                        system.addCentering(
                                beginTarget,
                                beginNext,
                                beginMargin,
                                0.5f,
                                endTarget,
                                endNext,
                                endMargin,
                                strength);
                    }
                }
                if (widget.getVisibility() != 8) {
                    previousVisible = widget;
                }
                widget = nextWidget;
            }
            // After the loop the first visible widget is held at the chain's start target plus its
            // margin and the last visible one at the end target minus its margin, both at strength
            // 5; when they are the same widget, it is centered between both targets instead.
            ConstraintAnchor firstTarget = firstVisible.anchors[offset];
            ConstraintAnchor firstBegin = first.anchors[offset].target;
            ConstraintAnchor lastEnd = lastVisible.anchors[offset + 1];
            ConstraintAnchor lastEnd2 = last.anchors[offset + 1].target;
            if (firstBegin != null) {
                if (firstVisible != lastVisible) {
                    system.addEquality(
                            firstTarget.variable,
                            firstBegin.variable,
                            firstTarget.getMargin(),
                            5);
                } else if (lastEnd2 != null) {
                    system.addCentering(
                            firstTarget.variable,
                            firstBegin.variable,
                            firstTarget.getMargin(),
                            0.5f,
                            lastEnd.variable,
                            lastEnd2.variable,
                            lastEnd.getMargin(),
                            5);
                }
            }
            if (lastEnd2 != null
                    && firstVisible != lastVisible) {
                system.addEquality(
                        lastEnd.variable,
                        lastEnd2.variable,
                        -lastEnd.getMargin(),
                        5);
            }
        }
        // For spread and spread inside with at least two visible widgets, the span from the first
        // visible begin to the last visible end is also centered at 0.5 between the chain's outer
        // targets, at strength 5.
        if ((isChainSpread || isChainSpreadInside)
                && firstVisible != null && firstVisible != lastVisible) {
            ConstraintAnchor firstTarget = firstVisible.anchors[offset];
            ConfigProvider lastWidget = lastVisible;
            if (lastWidget == null) {
                lastWidget = firstVisible;
            }
            ConstraintAnchor firstAnchorTarget = lastWidget.anchors[offset + 1];
            Slot firstBeginTarget = firstTarget.target != null ? firstTarget.target.variable : null;
            Slot lastEndTarget = firstAnchorTarget.target != null ? firstAnchorTarget.target.variable : null;
            // When last differs from the last visible widget, the outer end target is taken from
            // last's end anchor instead.
            if (last != lastWidget) {
                ConstraintAnchor lastEnd = last.anchors[offset + 1].target;
                lastEndTarget = (lastEnd != null) ? lastEnd.variable : null;
            }
            if (firstVisible == lastWidget) {
                firstTarget = firstVisible.anchors[offset];
                firstAnchorTarget = firstVisible.anchors[offset + 1];
            }
            if (firstBeginTarget != null && lastEndTarget != null) {
                int beginMargin = firstTarget.getMargin();
                int endMargin = lastWidget.anchors[offset + 1].getMargin();
                system.addCentering(
                        firstTarget.variable,
                        firstBeginTarget,
                        beginMargin,
                        0.5f,
                        lastEndTarget,
                        firstAnchorTarget.variable,
                        endMargin,
                        5);
            }
        }
    }

    /**
     * Here offset is the axis, 0 for horizontal and any other value for vertical, and i becomes
     * the begin-anchor index passed on: 0 for horizontal, 2 for vertical. A null widgets list
     * applies every chain; otherwise only chains whose first widget is in the list.
     */
    public static void applyChain(SelectedItem container, EquationSystem system, ArrayList<ConfigProvider> widgets, int offset) {
        ChainBuilder[] chains;
        int chainsCount;
        int i;
        if (offset == 0) {
            chainsCount = container.horizontalChainCount;
            chains = container.horizontalChains;
            i = 0;
        } else {
            chainsCount = container.verticalChainCount;
            chains = container.verticalChains;
            i = 2;
        }
        for (int j = 0; j < chainsCount; j++) {
            ChainBuilder chain = chains[j];
            // define runs on every chain, including those filtered out below, before its fields
            // are read.
            chain.define();
            if (widgets == null || (widgets != null && widgets.contains(chain.impl))) {
                applyChainLink(container, system, offset, i, chain);
            }
        }
    }
}
