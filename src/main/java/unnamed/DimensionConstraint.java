/*
 * Holds the sizing and positioning state of one widget along one orientation, and wires it into a
 * dependency graph of nodes. A WidgetRun holds the size, and two DependencyNodes hold the start
 * and end positions. addTarget and addMatchTarget record edges in both directions, and subclasses
 * build their edges in updateDependencies. resolveBetween turns the resolved positions of two
 * anchor targets into this widget's own positions. For MATCH_CONSTRAINT widgets it first derives
 * the size by mode, clamping it with constrainSize.
 */
package unnamed;

public abstract class DimensionConstraint implements Dependency {
    // 约束尺寸的计算方式：0 直接, 1 取较小值, 2 按父类百分比, 3 按宽高比
    public int mode;

    WidgetChain parentRun;
    protected ConfigProvider.DimensionBehaviour dimensionBehaviour;
    WidgetRun startRun;
    public int offset;
    boolean resolved;
    public DependencyNode startAnchor;
    public DependencyNode endAnchor;
    protected Alignment alignment;
    ConfigProvider widget;

    public DimensionConstraint(ConfigProvider widget) {
        // startRun holds the resolved size, which is separate from the start and end position
        // nodes below.
        this.startRun = new WidgetRun(this);
        this.offset = 0;
        this.resolved = false;
        this.startAnchor = new DependencyNode(this);
        this.endAnchor = new DependencyNode(this);
        this.alignment = Alignment.NONE;
        this.widget = widget;
    }

    @Override
    public void update(Dependency dependency) {
    }

    // 将 target 记为 node 的目标，并设置 node 的边距
    protected final void addTarget(DependencyNode node, DependencyNode target, int margin) {
        // The edge is stored on both sides. node lists target as an input, and target lists node
        // as a dependent, so resolving target can be passed on to node.
        node.targets.add(target);
        node.margin = margin;
        target.dependencies.add(node);
    }

    // 与 addTarget 相同，另外记录对尺寸节点的依赖
    protected final void addMatchTarget(DependencyNode node, DependencyNode target, int marginFactor, WidgetRun dimension) {
        // In addition to the target, the node depends on this run's size and on the given
        // dimension. The margin is stored as marginFactor times that dimension, not as a fixed
        // margin.
        node.targets.add(target);
        node.targets.add(this.startRun);
        node.marginFactor = marginFactor;
        node.marginDependency = dimension;
        target.dependencies.add(node);
        dimension.dependencies.add(node);
    }

    abstract void updateHorizontal();
    abstract void updateVertical();

    abstract void updateDependencies();
    /**
     * 按当前方向推断此运行所代表的尺寸
     */
    private void applyMatchConstraint(int value,int orientation) {
        // Each mode resolves startRun only when its inputs are ready. Otherwise it returns and
        // leaves the size unresolved for a later pass.
        switch (this.mode) {
            case 0:  //直接解决
                this.startRun.resolve(constrainSize(value,orientation));
                return;
            case 1:  //约束解决
                // The size already stored in startRun is clamped, then capped by the available
                // distance. Example: stored 120, min 0, no max, value 80 gives 80.
                this.startRun.resolve(Math.min(constrainSize(this.startRun.size,orientation),value));
                return;
            case 2:  //依据父类
                ConfigProvider parent = this.widget.getParentWidget();
                if (parent != null) {
                    DimensionConstraint dimensionRun;
                    if (orientation == 0) {
                        dimensionRun = parent.horizontalDimension;
                    } else {
                        dimensionRun = parent.verticalDimension;
                    }
                    if (dimensionRun.startRun.resolved) {
                        int size;
                        if (orientation == 0) {
                            // The parent's resolved size is scaled by this widget's own bias, and
                            // + 0.5f rounds it. Example: parent 400 with bias 0.25 gives
                            // (int)(100.5) = 100, which is then clamped.
                            size  = (int) ((dimensionRun.startRun.value * this.widget.horizontalBias) + 0.5f);
                        } else {
                            size = (int) ((dimensionRun.startRun.value * this.widget.verticalBias) + 0.5f);
                        }
                        this.startRun.resolve(constrainSize(size,orientation));
                    }
                    return;
                }
                return;
            case 3:  //依据自身
                // Ratio sizing applies only if the two axes are not both MATCH_CONSTRAINT in mode
                // 3. When both are, neither side has a size to derive from.
                if (this.widget.horizontalDimension.dimensionBehaviour != ConfigProvider.DimensionBehaviour.MATCH_CONSTRAINT || this.widget.horizontalDimension.mode != 3 || this.widget.verticalDimension.dimensionBehaviour != ConfigProvider.DimensionBehaviour.MATCH_CONSTRAINT || this.widget.verticalDimension.mode != 3) {
                    DimensionConstraint targetDimension;
                    if (orientation == 0) {
                        targetDimension = this.widget.verticalDimension;
                    } else {
                        targetDimension = this.widget.horizontalDimension;
                    }
                    if (targetDimension.startRun.resolved) {
                        float ratio = this.widget.getDimensionRatio();
                        int resolve;
                        if (orientation == 1) {
                            // Vertical is the other size divided by the ratio, and horizontal is
                            // the other size times the ratio. Example: ratio 2.0 with a width of
                            // 200 gives a height of 100, and with a height of 100 gives a width of
                            // 200.
                            resolve = (int) ((((float) targetDimension.startRun.value) / ratio) + 0.5f);
                        } else {
                            resolve = (int) ((ratio * ((float) targetDimension.startRun.value)) + 0.5f);
                        }
                        this.startRun.resolve(resolve);
                        return;
                    }
                    return;
                }
                return;
            default:
        }
    }
    //获取约束长度：最小长度和最大长度
    protected final int constrainSize(int size, int orientation) {
        // The size is raised to the minimum and then lowered to the maximum, and a maximum of 0 or
        // less means no upper limit. Example: size 30, min 50, max 40 gives max(50, 30) = 50, then
        // min(40, 50) = 40.
        int dimension = size;
        int maxSize;
        if (orientation == 0) {
            maxSize = this.widget.horizontalMax;
            int minimumUsableSize = Math.max(this.widget.horizontalMin, size);
            if (maxSize > 0) {
                minimumUsableSize = Math.min(maxSize,minimumUsableSize);
            }
            if (minimumUsableSize != size) {
                dimension = minimumUsableSize;
            }
        } else {
            maxSize = this.widget.verticalMax;
            int minimumUsableSize = Math.max(this.widget.verticalMin,size);
            if (maxSize > 0) {
                minimumUsableSize = Math.min(maxSize,minimumUsableSize);
            }
            if (minimumUsableSize != size) {
                dimension = minimumUsableSize;
            }
        }
        return dimension;
    }
    // 锚点目标所对应的依赖节点
    protected final DependencyNode resolveTarget(ConstraintAnchor anchor) {
        // An unconnected anchor yields null, and so does a target type outside the five listed.
        ConstraintAnchor target = anchor.target;
        if (target == null) {
            return null;
        }
        ConfigProvider targetWidget = target.owner;
        switch (target.type) {
            case LEFT:
                return targetWidget.horizontalDimension.startAnchor;
            case TOP:
                return targetWidget.verticalDimension.startAnchor;
            case RIGHT:
                return targetWidget.horizontalDimension.endAnchor;
            case BOTTOM:
                return targetWidget.verticalDimension.endAnchor;
            case BASELINE:
                // A BASELINE target always maps to the vertical dimension's baseline node.
                return targetWidget.verticalDimension.baseline;
            default:
                return null;
        }
    }
    // 按给定方向取锚点目标所对应的依赖节点
    protected final DependencyNode resolveTargetAt(ConstraintAnchor anchor, int orientation) {
        ConstraintAnchor target = anchor.target;
        if (target == null) {
            return null;
        }
        ConfigProvider targetWidget = target.owner;
        DimensionConstraint targetDimension;
        // Here the orientation argument, not the anchor type, picks the dimension. LEFT and TOP
        // both give the start node, RIGHT and BOTTOM the end node, and any other type gives null.
        if (orientation == 0) {
            targetDimension = targetWidget.horizontalDimension;
        } else {
            targetDimension = targetWidget.verticalDimension;
        }
        switch (anchor.target.type) {
            case LEFT:
                return targetDimension.startAnchor;
            case TOP:
                return targetDimension.startAnchor;
            case RIGHT:
                return targetDimension.endAnchor;
            case BOTTOM:
                return targetDimension.endAnchor;
            default:
                return null;
        }
    }
    //获取仅解析后的实际长度
    public long getResolvedSize() {
        // Returns 0 while the size is unresolved, so callers can't tell "unresolved" apart from
        // "resolved to zero".
        if (this.startRun.resolved) {
            return this.startRun.value;
        }
        return 0L;
    }
    public boolean isResolved() {
        // Reads the class's own resolved flag, which is separate from startRun.resolved.
        return this.resolved;
    }

    abstract boolean canResolve();

    /**
     * 在两个锚点之间按偏移量解析起止位置。
     *
     * @param dependency an object containing info about widget dependencies
     * @param start      the anchor that represents the start
     * @param end        the anchor that represents the end
     * @param orientation 是水平还是垂直
     */
    protected void resolveBetween(Dependency dependency, ConstraintAnchor start, ConstraintAnchor end, int orientation) {
        DependencyNode startTarget = resolveTarget(start);
        DependencyNode endTarget = resolveTarget(end);
        // Nothing is resolved until both target positions are known.
        if (startTarget.resolved && endTarget.resolved) {
            int startPos = startTarget.value + start.getMargin(); //获取节点的一个位置
            int endPos = endTarget.value - end.getMargin(); //获取endPosition
            int distance = endPos - startPos;  //获取中间的区域
            // MATCH_CONSTRAINT 且尺寸尚未解析时先计算尺寸
            if (!this.startRun.resolved && this.dimensionBehaviour == ConfigProvider.DimensionBehaviour.MATCH_CONSTRAINT) {
                applyMatchConstraint(distance,orientation);
            }
            if (this.startRun.resolved) {
                // When the size exactly fills the gap, the margined positions are used directly
                // and bias is not needed.
                if (this.startRun.value == distance) {
                    this.startAnchor.resolve(startPos);
                    this.endAnchor.resolve(endPos);
                    return;
                }
                float bias;
                ConfigProvider widget = this.widget;
                if (orientation == 0) {
                    bias = widget.getHorizontalBias();
                } else {
                    bias = widget.getVerticalBias();
                }
                // If both anchors target the same node, the margins are dropped and the widget is
                // centred on that point. Example: target 200 with size 100 gives start (int)(200 +
                // 0.5 − 50) = 150 and end 250.
                if (startTarget == endTarget) {
                    startPos = startTarget.value;
                    endPos = endTarget.value;
                    bias = 0.5f;
                }
                // Bias splits the slack. Example: startPos 10, endPos 290, size 100, bias 0.3
                // gives (int)(10 + 0.5 + 180 × 0.3) = 64 and end 164. If the size is still
                // unresolved, neither position is set.
                this.startAnchor.resolve((int) (startPos + 0.5f + (((float) ((endPos - startPos) - this.startRun.value)) * bias)));
                this.endAnchor.resolve(this.startAnchor.value + this.startRun.value);
            }
        }
    }

    /**
     * Empty hooks that subclasses may override around resolution.
     */
    protected void onBeforeResolve(Dependency dependency) {
    }

    protected void onAfterResolve(Dependency dependency) {
    }

    /**
     * The placement modes that alignment can take. Its initial value is NONE.
     */
    enum Alignment {NONE, START, END, CENTER}
}
