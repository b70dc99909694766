/*
 * Lays out a list of related links as up to two rows of four equal-width cells under a label. Each
 * cell opens its model's url with an ACTION_VIEW intent when tapped. A weighted spacer fills the
 * unused slots, so a short row keeps the cell widths of a full one.
 */
package com.quarenia.trade.modules.quotation.cointype;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.quarenia.trade.R;
import com.quarenia.trade.model.coin.viewmodels.CoinRelatedLinkModel;

import java.util.List;

/**
 * Holds the label and the two rows that show renders into. The activity builds it once the project
 * has been read.
 */
class RelatedLinkRenderer {
    private final Context context;
    private final TextView label;
    private final LinearLayout linksLine1;
    private final LinearLayout linksLine2;

    public RelatedLinkRenderer(Context context, TextView label, LinearLayout linksLine1, LinearLayout linksLine2) {
        this.context = context;
        this.label = label;
        this.linksLine1 = linksLine1;
        this.linksLine2 = linksLine2;
    }

    /**
     * An empty list returns before anything becomes visible. Up to four links go in row 1, padded
     * with a spacer. More links put four in row 1 and the rest in row 2, padded to eight. For
     * example, six links give a full row 1, then two cells and a spacer of weight 2 in row 2.
     */
    void show(List<CoinRelatedLinkModel> models) {
        int count = models.size();
        if (count == 0) {
            return;
        }

        label.setVisibility(View.VISIBLE);
        linksLine1.setVisibility(View.VISIBLE);
        // Clearing the row first means a repeated call replaces the cells instead of appending
        // duplicates.
        linksLine1.removeAllViews();
        if (count <= 4) {
            for (int i = 0; i < count; i++) {
                addLinkView(models.get(i), linksLine1);
            }
            if (count != 4) {
                addSpacer(4 - count, linksLine1);
            }
        } else {
            for (int i = 0; i < 4; i++) {
                addLinkView(models.get(i), linksLine1);
            }
            linksLine2.setVisibility(View.VISIBLE);
            linksLine2.removeAllViews();
            for (int i = 4; i < count; i++) {
                addLinkView(models.get(i), linksLine2);
            }
            if (count != 8) {
                addSpacer(8 - count, linksLine2);
            }
        }
    }

    /**
     * The view is inflated without attaching, so its layout params are set here: zero width with
     * weight 1, giving each cell one equal share of the row.
     */
    private void addLinkView(CoinRelatedLinkModel model, LinearLayout linksLine) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_related_link_renderer_add_link_view, linksLine, false);

        view.setOnClickListener(v -> {
            // The url is parsed when tapped, not when the cell is built.
            Uri uri = Uri.parse(model.url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        });

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1f;
        view.setLayoutParams(layoutParams);

        linksLine.addView(view);

        ImageView icon = view.findViewById(R.id.iv_icon);
        TextView label = view.findViewById(R.id.tv_label);

        // Icon and label come from resource ids on the model.
        icon.setImageResource(model.logoRes);
        label.setText(model.labelRes);
    }

    /**
     * The spacer's weight equals the number of empty slots, so one view takes their combined
     * width. For example, three links leave a spacer of weight 1, the width of one cell.
     */
    private void addSpacer(int count, LinearLayout linksLine) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = count;
        Space space = new Space(context);
        linksLine.addView(space);
        // The params are set after addView. The spacer still gets its weight because
        // setLayoutParams replaces whatever addView assigned.
        space.setLayoutParams(layoutParams);
    }
}
