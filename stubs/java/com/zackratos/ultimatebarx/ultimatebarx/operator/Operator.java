// Stand-in for Operator of UltimateBarX (com.gitee.zackratos:UltimateBarX, not served here): the
// builder that UltimateBarX.statusBar(...) returns. Calls chain; apply() sets the bar on the window.
package com.zackratos.ultimatebarx.ultimatebarx.operator;

public interface Operator {

    /** A transparent bar that the layout is drawn under. */
    Operator transparent();

    /** true: dark icons and text, for a light bar. */
    Operator light(boolean light);

    void apply();
}
