/*
 * Shows three groups of tabs (three main draw, five sub draw, two coordinate) plus a settings
 * entry, and keeps one highlighted tab per group. A tap goes through onClick to selectMainDraw,
 * selectSubDraw or selectCoordinate. That method stores the tapped view id and recolors its group.
 * When a listener is set, it also writes the tab's position into the KLineSettingBean read from
 * KLineDataConverter, calls the matching callback and saves the bean back. The setXSelectedID
 * methods restore a highlight from a stored position without calling the listener or saving
 * anything.
 */
package com.quarenia.trade.modules.quotation.marketinfo.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarenia.trade.R;
import com.quarenia.trade.model.marketinfo.KLineSettingBean;
import com.quarenia.trade.utils.KLineDataConverter;

public class IndexSelectorView extends LinearLayout implements View.OnClickListener {

    private Context context;
    private TextView mainDrawTab0;
    private TextView mainDrawTab1;
    private TextView mainDrawTab2;
    private TextView subDrawTab0;
    private TextView subDrawTab1;
    private TextView subDrawTab2;
    private TextView subDrawTab3;
    private TextView subDrawTab4;
    private TextView coordinateTab0;
    private TextView coordinateTab1;
    private TextView settingsView;
    /**
     * The three selection fields hold view ids such as R.id.tv_main_draw_tab0, not positions; the
     * update methods look the highlighted view up by this id.
     */
    private int selectedMainDrawId;
    private int selectedSubDrawId;
    private int selectedCoordinateId;

    private OnIndexSelectedListener indexSelectedListener;

    public IndexSelectorView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        View.inflate(context, R.layout.index_selector_view, this);
        mainDrawTab0 = findViewById(R.id.tv_main_draw_tab0);
        mainDrawTab1 = findViewById(R.id.tv_main_draw_tab1);
        mainDrawTab2 = findViewById(R.id.tv_main_draw_tab2);
        subDrawTab0 = findViewById(R.id.tv_sub_draw_tab0);
        subDrawTab1 = findViewById(R.id.tv_sub_draw_tab1);
        subDrawTab2 = findViewById(R.id.tv_sub_draw_tab2);
        subDrawTab3 = findViewById(R.id.tv_sub_draw_tab3);
        subDrawTab4 = findViewById(R.id.tv_sub_draw_tab4);
        coordinateTab0 = findViewById(R.id.tv_coordinate_tab0);
        coordinateTab1 = findViewById(R.id.tv_coordinate_tab1);
        settingsView = findViewById(R.id.tv_settings);
        // Defaults are assigned before the first recolor, because each update method calls
        // findViewById with these ids and needs a view in the inflated layout.
        selectedMainDrawId = R.id.tv_main_draw_tab0;
        selectedSubDrawId = R.id.tv_sub_draw_tab0;
        selectedCoordinateId = R.id.tv_coordinate_tab0;
        // The recolor calls must come after the findViewById block above, since they read every
        // tab field.
        updateMainDrawColors();
        updateSubDrawColors();
        updateCoordinateColors();

        mainDrawTab0.setOnClickListener(this);
        mainDrawTab1.setOnClickListener(this);
        mainDrawTab2.setOnClickListener(this);
        subDrawTab0.setOnClickListener(this);
        subDrawTab1.setOnClickListener(this);
        subDrawTab2.setOnClickListener(this);
        subDrawTab3.setOnClickListener(this);
        subDrawTab4.setOnClickListener(this);
        coordinateTab0.setOnClickListener(this);
        coordinateTab1.setOnClickListener(this);
        settingsView.setOnClickListener(this);
    }

    /**
     * Paints every tab in the group line_grey4 first and then the selected one with color_0A85FB;
     * in the reverse order the selected tab would end up grey too. The selected id must belong to
     * a TextView in this layout, or findViewById returns null.
     */
    private void updateCoordinateColors() {
        coordinateTab0.setTextColor(getResources().getColor(R.color.line_grey4));
        coordinateTab1.setTextColor(getResources().getColor(R.color.line_grey4));
        ((TextView) findViewById(selectedCoordinateId)).setTextColor(getResources().getColor(R.color.color_0A85FB));
    }

    private void updateMainDrawColors() {
        mainDrawTab0.setTextColor(getResources().getColor(R.color.line_grey4));
        mainDrawTab1.setTextColor(getResources().getColor(R.color.line_grey4));
        mainDrawTab2.setTextColor(getResources().getColor(R.color.line_grey4));
        ((TextView) findViewById(selectedMainDrawId)).setTextColor(getResources().getColor(R.color.color_0A85FB));
    }

    private void updateSubDrawColors() {
        subDrawTab0.setTextColor(getResources().getColor(R.color.line_grey4));
        subDrawTab1.setTextColor(getResources().getColor(R.color.line_grey4));
        subDrawTab2.setTextColor(getResources().getColor(R.color.line_grey4));
        subDrawTab3.setTextColor(getResources().getColor(R.color.line_grey4));
        subDrawTab4.setTextColor(getResources().getColor(R.color.line_grey4));
        ((TextView) findViewById(selectedSubDrawId)).setTextColor(getResources().getColor(R.color.color_0A85FB));
    }

    /**
     * Tapping the tab that is already selected returns at once, so the listener is not called and
     * nothing is saved again.
     */
    public void selectCoordinate(int id) {
        if (selectedCoordinateId == id) {
            return;
        }
        selectedCoordinateId = id;
        updateCoordinateColors();
        // With no listener the highlight still moves, but the settings bean is neither read nor
        // saved, so the choice is not persisted.
        if (null == indexSelectedListener) {
            return;
        }
        // The whole bean is read, only the coordinate position is changed, and the whole bean is
        // saved, so its other fields are written back as they were read.
        KLineSettingBean kLineSettingBean = KLineDataConverter.getKLineSetting();
        switch (id) {
            case R.id.tv_coordinate_tab0:
                kLineSettingBean.setCoordinateSelectedPosition(0);
                indexSelectedListener.onCoordinateOption0Selected();
                break;
            case R.id.tv_coordinate_tab1:
                kLineSettingBean.setCoordinateSelectedPosition(1);
                indexSelectedListener.onCoordinateOption1Selected();
                break;
            // An id that is neither coordinate tab falls through without changing the position or
            // calling the listener, yet the bean is still saved.
            default:
        }
        KLineDataConverter.saveKLineSetting(kLineSettingBean);
    }

    /**
     * Same flow as selectCoordinate for the three main draw tabs: return on a repeated id,
     * recolor, and then update, notify and save only when a listener is set.
     */
    public void selectMainDraw(int id) {
        if (selectedMainDrawId == id) {
            return;
        }
        selectedMainDrawId = id;
        updateMainDrawColors();
        if (null == indexSelectedListener) {
            return;
        }
        KLineSettingBean kLineSettingBean = KLineDataConverter.getKLineSetting();
        // Example: tapping tv_main_draw_tab2 sets main draw position 2, calls
        // onMainDrawOption2Selected, and then saves the bean with that position.
        switch (id) {
            case R.id.tv_main_draw_tab0:
                kLineSettingBean.setMainDrawSelectedPosition(0);
                indexSelectedListener.onMainDrawOption0Selected();
                break;
            case R.id.tv_main_draw_tab1:
                kLineSettingBean.setMainDrawSelectedPosition(1);
                indexSelectedListener.onMainDrawOption1Selected();
                break;
            case R.id.tv_main_draw_tab2:
                kLineSettingBean.setMainDrawSelectedPosition(2);
                indexSelectedListener.onMainDrawOption2Selected();
                break;
            default:
        }
        KLineDataConverter.saveKLineSetting(kLineSettingBean);
    }

    /**
     * Same flow for the five sub draw tabs. Tab N is stored as sub draw position N, where N runs
     * from 0 to 4, and triggers onSubDrawOptionNSelected.
     */
    public void selectSubDraw(int id) {
        if (selectedSubDrawId == id) {
            return;
        }
        selectedSubDrawId = id;
        updateSubDrawColors();
        if (null == indexSelectedListener) {
            return;
        }
        KLineSettingBean kLineSettingBean = KLineDataConverter.getKLineSetting();
        switch (id) {
            case R.id.tv_sub_draw_tab0:
                kLineSettingBean.setSubDrawSelectedPosition(0);
                indexSelectedListener.onSubDrawOption0Selected();
                break;
            case R.id.tv_sub_draw_tab1:
                kLineSettingBean.setSubDrawSelectedPosition(1);
                indexSelectedListener.onSubDrawOption1Selected();
                break;
            case R.id.tv_sub_draw_tab2:
                kLineSettingBean.setSubDrawSelectedPosition(2);
                indexSelectedListener.onSubDrawOption2Selected();
                break;
            case R.id.tv_sub_draw_tab3:
                kLineSettingBean.setSubDrawSelectedPosition(3);
                indexSelectedListener.onSubDrawOption3Selected();
                break;
            case R.id.tv_sub_draw_tab4:
                kLineSettingBean.setSubDrawSelectedPosition(4);
                indexSelectedListener.onSubDrawOption4Selected();
                break;
            default:
        }
        KLineDataConverter.saveKLineSetting(kLineSettingBean);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. The tab ids of each group fall through to a shared call, so one
        // select method handles the whole group.
        switch (v.getId()) {
            case R.id.tv_main_draw_tab0:
            case R.id.tv_main_draw_tab1:
            case R.id.tv_main_draw_tab2:
                selectMainDraw(v.getId());
                break;
            case R.id.tv_sub_draw_tab0:
            case R.id.tv_sub_draw_tab1:
            case R.id.tv_sub_draw_tab2:
            case R.id.tv_sub_draw_tab3:
            case R.id.tv_sub_draw_tab4:
                selectSubDraw(v.getId());
                break;
            case R.id.tv_coordinate_tab0:
            case R.id.tv_coordinate_tab1:
                selectCoordinate(v.getId());
                break;
            // Settings only notifies the listener and changes no selection or saved state.
            case R.id.tv_settings:
                if (indexSelectedListener != null) {
                    indexSelectedListener.onSettingsClick();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Maps a saved position back to a view id without notifying or saving. Positions other than 0
     * or 1 keep the current id, and the group is still recolored.
     */
    public void setCoordinateSelectedID(int position) {
        if (position == 0) {
            selectedCoordinateId = R.id.tv_coordinate_tab0;
        } else if (position == 1) {
            selectedCoordinateId = R.id.tv_coordinate_tab1;
        }
        updateCoordinateColors();
    }

    /**
     * Positions 0 to 2 map to the main draw tabs. Any other value leaves the selection unchanged
     * but still repaints the group.
     */
    public void setMainDrawSelectedID(int position) {
        if (position == 0) {
            selectedMainDrawId = R.id.tv_main_draw_tab0;
        } else if (position == 1) {
            selectedMainDrawId = R.id.tv_main_draw_tab1;
        } else if (position == 2) {
            selectedMainDrawId = R.id.tv_main_draw_tab2;
        }
        updateMainDrawColors();
    }

    /**
     * The listener is read on each selection, so setting it later affects only later taps. Taps
     * made while it is null are neither reported nor saved.
     */
    public void setOnIndexSelectedListener(OnIndexSelectedListener onIndexSelectedListener) {
        indexSelectedListener = onIndexSelectedListener;
    }

    /**
     * Positions 0 to 4 map to the sub draw tabs. Other values keep the current id and only
     * repaint.
     */
    public void setSubDrawSelectedID(int position) {
        if (position == 0) {
            selectedSubDrawId = R.id.tv_sub_draw_tab0;
        } else if (position == 1) {
            selectedSubDrawId = R.id.tv_sub_draw_tab1;
        } else if (position == 2) {
            selectedSubDrawId = R.id.tv_sub_draw_tab2;
        } else if (position == 3) {
            selectedSubDrawId = R.id.tv_sub_draw_tab3;
        } else if (position == 4) {
            selectedSubDrawId = R.id.tv_sub_draw_tab4;
        }
        updateSubDrawColors();
    }

    /**
     * The select methods call at most one of these per accepted change, chosen by group and tab
     * position. onSettingsClick comes only from the settings view.
     */
    public interface OnIndexSelectedListener {
        void onSettingsClick();

        void onSubDrawOption2Selected();

        void onSubDrawOption0Selected();

        void onCoordinateOption1Selected();

        void onSubDrawOption1Selected();

        void onCoordinateOption0Selected();

        void onMainDrawOption0Selected();

        void onSubDrawOption4Selected();

        void onSubDrawOption3Selected();

        void onMainDrawOption2Selected();

        void onMainDrawOption1Selected();
    }
}
