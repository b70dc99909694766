/*
 * Compound view showing an icon, a title and a description taken from custom XML attributes.
 * Construction reads the attributes first, then inflates the item layout into itself and pushes
 * the stored values into its child views; setTitle later replaces only the title text.
 */
package com.quarenia.trade.modules.home.joincommunity;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarenia.trade.R;

public class CommunityItemView extends LinearLayout {

    private ImageView iconView;
    private TextView titleView;
    private TextView descView;

    private String titleText;
    private String descText;
    /**
     * Stays 0 when the icon attribute is absent, the default passed to getResourceId.
     */
    private int iconResId;

    public CommunityItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        readAttributes(context, attrs);
        inflateAndBind(context);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommunityItemView);
        // Indices 2, 1 and 0 must match the positions R.styleable.CommunityItemView gives the
        // title, description and icon attributes.
        titleText = typedArray.getString(2);
        descText = typedArray.getString(1);
        iconResId = typedArray.getResourceId(0, 0);
        // Recycling returns the array for reuse, so every read happens before this.
        typedArray.recycle();
    }

    private void inflateAndBind(Context context) {
        // attachToRoot is true, so the layout's views become children of this LinearLayout and
        // findViewById below finds them.
        LayoutInflater.from(context).inflate(R.layout.item_community, this, true);
        iconView = findViewById(R.id.iv_icon);
        titleView = findViewById(R.id.tv_title);
        descView = findViewById(R.id.tv_desc);

        titleView.setText(titleText);
        descView.setText(descText);
        iconView.setImageResource(iconResId);
    }

    /**
     * Works at any time after construction; the stored titleText keeps its original value.
     */
    public void setTitle(String title){
        titleView.setText(title);
    }
}
