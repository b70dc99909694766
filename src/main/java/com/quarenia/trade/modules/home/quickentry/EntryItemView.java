/*
 * A LinearLayout that inflates an icon and a title, fills them from XML attributes or from a
 * QuickEntranceItem through setData, and keeps the jumpUri that its EntryItemClickListener opens
 * on tap. The XML path runs at construction, and setData later replaces the icon, the title and
 * jumpUri.
 */
package com.quarenia.trade.modules.home.quickentry;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarenia.trade.R;
import com.quarenia.trade.model.common.QuickEntranceItem;
import com.quarenia.trade.modules.GlideApp;
import com.quarenia.trade.utils.LanguageUtils;
import com.quarenia.trade.utils.StringUtils;

import java.util.HashMap;

import unnamed.NightModeHelper;

public class EntryItemView extends LinearLayout {

    String jumpUri;
    private TextView titleView;
    private ImageView iconView;
    private int iconResId;
    private int textResId;

    public EntryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Attributes must be read first, because initViews uses iconResId and textResId to decide
        // whether to apply them.
        readAttributes(context, attrs);
        initViews(context);
        setOnClickListener(new EntryItemClickListener(this, context));
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.EntryItemView);
        iconResId = ta.getResourceId(0, 0);
        textResId = ta.getResourceId(2, 0);
        jumpUri = ta.getString(1);
        ta.recycle();
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_entry_item, this, true);
        titleView = findViewById(R.id.tv_title);
        iconView = findViewById(R.id.iv_icon);
        // Both resource ids must be non-zero; if either attribute is missing, the inflated
        // layout's own text and image stay.
        if (textResId != 0 && iconResId != 0) {
            titleView.setText(textResId);
            iconView.setImageResource(iconResId);
        }
    }

    public void setData(QuickEntranceItem data) {
        if (NightModeHelper.isNightMode()) {
            GlideApp.with(this).loadUrl(data.getDarkPicUrl()).into(iconView);
        } else {
            GlideApp.with(this).loadUrl(data.getLightPicUrl()).into(iconView);
        }
        // The title is looked up by the current locale key and falls back to the en_US entry when
        // that is null or empty per StringUtils. It is empty when there is no translation map at
        // all.
        HashMap<String, String> trans = data.getTrans();
        String title;
        if (trans != null) {
            title = trans.get(LanguageUtils.getLocaleKey());
            if (StringUtils.isNullString(title)) {
                title = trans.get("en_US");
            }
        } else {
            title = "";
        }
        titleView.setText(title);
        this.jumpUri = data.getJumpUri();
    }
}
