/*
 * Collects widgets into numbered groups along one axis and measures a group's extent with the
 * constraint solver. Each group takes a new id from a static counter, and addWidget keeps members
 * unique. linkTo copies this group's widgets into another group and writes that group's id into
 * each widget's horizontal or vertical group field. resolveLinks repeats that link against a list
 * of groups and removes this group from the list when it has no widgets. measure rebuilds the
 * solver from the members' container, solves it and returns the container's size along the
 * requested axis.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Defines a group of widgets that are related.
 */
public class WidgetGroup2 {

    ArrayList<ConfigProvider> widgets = new ArrayList<>();

    /**
     * Assigned from idCounter in the constructor, so groups get 0, 1, 2 and so on in creation
     * order; the counter is never reset here.
     */
    int groupId = -1;

    /**
     * Id of the group that linkTo last copied widgets into; -1 means no link, and resolveLinks
     * then does nothing but the empty check.
     */
    private int linkedId = -1;

    /**
     * 0 is horizontal, 1 vertical, 2 both, as orientationName reads it.
     */
    int orientation = 0;

    class MeasureSnapshot {
        public MeasureSnapshot(ConfigProvider widget, EquationSystem system, int orientation) {
            WeakReference<ConfigProvider> weakReference = new WeakReference<>(widget);
            int l = system.getObjectVariableValue(widget.leftAnchor);
            int t = system.getObjectVariableValue(widget.topAnchor);
            int r = system.getObjectVariableValue(widget.rightAnchor);
            int b = system.getObjectVariableValue(widget.bottomAnchor);
            int baseline = system.getObjectVariableValue(widget.baselineAnchor);
        }
    }

    ArrayList<MeasureSnapshot> results = null;

    static int idCounter = 0;

    public WidgetGroup2(int orientation) {
        this.groupId = idCounter++;
        this.orientation = orientation;
    }

    /**
     * Expects a non-empty list whose first widget's parent is the container. The solver is reset
     * before use and again after the container's edges are read, so it holds nothing from this
     * call on return; a failure in minimize is only printed, and the values read are whatever the
     * solver then holds.
     */
    private int doMeasure(EquationSystem system, ArrayList<ConfigProvider> widgets, int orientation) {
        SelectedItem container = (SelectedItem) widgets.get(0).getParent();
        system.reset();
        container.addToSolver(system, false);
        for (int i = 0; i < widgets.size(); i++) {
            widgets.get(i).addToSolver(system, false);

        }
        // Chain constraints are added only along the requested axis, and only for chains whose
        // first widget is in the list.
        if (orientation == 0 && container.horizontalChainCount > 0) {
            ChainLinker.applyChain(container, system, widgets, 0);
        }
        if (orientation == 1 && container.verticalChainCount > 0) {
            ChainLinker.applyChain(container, system, widgets, 1);
        }
        try {
            system.minimize();
        } catch (Exception e) {
            e.printStackTrace();
        }
        results = new ArrayList<MeasureSnapshot>();
        for (int i = 0; i < widgets.size(); i++) {
            ConfigProvider widget = widgets.get(i);
            MeasureSnapshot snapshot = new MeasureSnapshot(widget, system, orientation);
            results.add(snapshot);
        }
        int x1 = 0;
        int x2 = 0;
        if (orientation == 0) {
            x1 = system.getObjectVariableValue(container.leftAnchor);
            x2 = system.getObjectVariableValue(container.rightAnchor);
            system.reset();
        } else {
            x1 = system.getObjectVariableValue(container.topAnchor);
            x2 = system.getObjectVariableValue(container.bottomAnchor);
            system.reset();
        }
        // The extent is end minus start: left 0 and right 320 give 320.
        return x2 - x1;
    }

    public boolean addWidget(ConfigProvider widget) {
        if (widgets.contains(widget)) {
            return false;
        }
        widgets.add(widget);
        return true;
    }

    public void resolveLinks(ArrayList<WidgetGroup2> groups) {
        int dependents = widgets.size();
        // dependents is counted before linking; linkTo copies widgets instead of moving them, so a
        // linked group with members stays in the list.
        if (linkedId != -1 && dependents > 0) {
            for (int i = 0; i < groups.size(); i++) {
                WidgetGroup2 group = groups.get(i);
                if (linkedId == group.groupId) {
                    linkTo(orientation, group);
                }
            }
        }
        if (dependents == 0) {
            groups.remove(this);
        }
    }

    public int getId() {
        return groupId;
    }

    public int getOrientation() {
        return orientation;
    }

    public int measure(EquationSystem system, int orientation) {
        // An empty group measures 0 without touching the solver, which also keeps doMeasure from
        // reading index 0 of an empty list.
        if (widgets.size() == 0) {
            return 0;
        }
        return doMeasure(system, widgets, orientation);
    }

    private String orientationName() {
        if (orientation == 0) {
            return "Horizontal";
        } else if (orientation == 1) {
            return "Vertical";
        } else if (orientation == 2) {
            return "Both";
        }
        return "Unknown";
    }

    @Override
    public String toString() {
        String output = orientationName() + " [" + groupId + "] <";
        for (ConfigProvider widget : widgets) {
            output += " " + widget.getDebugName();
        }
        output += " >";
        return output;
    }

    public void linkTo(int orientation, WidgetGroup2 group) {
        // Widgets already in the target group are not added twice but still get its id;
        // orientation 0 sets horizontalGroup and any other value sets verticalGroup.
        for (ConfigProvider widget : widgets) {
            group.addWidget(widget);
            int id = group.getId();
            if (orientation == 0) {
                widget.horizontalGroup = id;
            } else {
                widget.verticalGroup = id;
            }
        }
        linkedId = group.groupId;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setLocked(boolean locked) {
    }
}
