/*
 * Shows a project's introduction page. start puts a ProjectInfoItem into the "project_info" extra,
 * and handleIntent reads it back. initData then creates RelatedLinkRenderer and fills the short
 * name, the bracketed full name, the introduction text and the link rows. If the extra is missing,
 * the layout stays as inflated.
 */
package com.quarenia.trade.modules.quotation.cointype;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity;
import com.quarenia.trade.model.coin.viewmodels.CoinRelatedLinkModel;
import com.quarenia.trade.model.marketinfo.ProjectInfoItem;
import com.quarenia.trade.utils.LanguageUtils;

public class CoinIntroductionActivity extends BaseActivity {
    @BindView(R.id.nsv_content)
    NestedScrollView mNsvContent;
    @BindView(R.id.tv_coin)
    TextView mTvCoin;
    @BindView(R.id.tv_coin_full_name)
    TextView mTvCoinFullName;
    @BindView(R.id.tv_introduction_content)
    TextView mTvIntroductionContent;
    @BindView(R.id.tv_links_label)
    TextView mTvLinksLabel;
    @BindView(R.id.ll_links_line_1)
    LinearLayout mLlLinksLine1;
    @BindView(R.id.ll_links_line_2)
    LinearLayout mLlLinksLine2;

    /**
     * Null when the "project_info" extra is absent.
     */
    private ProjectInfoItem project;

    /**
     * Created only when project is non-null, so bindContent can rely on it after its own null
     * check.
     */
    private RelatedLinkRenderer linksRenderer;

    public static void start(Context context, ProjectInfoItem projectInfo) {
        Intent intent = new Intent(context, CoinIntroductionActivity.class);
        intent.putExtra("project_info", projectInfo);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coin_introduction;
    }

    @Override
    protected CharSequence getTitleText() {
        return getString(R.string.coin_introduction_activity_text);
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);

        project = (ProjectInfoItem) intent.getSerializableExtra("project_info");
    }

    @Override
    protected void initData() {
        super.initData();
        // Returning here skips creating linksRenderer. bindContent's own null check keeps it from
        // being reached without one.
        if (project == null) {
            return;
        }

        linksRenderer = new RelatedLinkRenderer(this, mTvLinksLabel, mLlLinksLine1, mLlLinksLine2);
        bindContent();
    }

    private void bindContent() {
        if (project == null) {
            return;
        }

        mTvCoin.setText(project.getShortName());
        // The full name is wrapped in parentheses, so "Bitcoin" shows "(Bitcoin)".
        mTvCoinFullName.setText("(" + project.getFullName() + ")");
        // The Chinese introduction is used when LanguageUtils.isChinese reports true; otherwise
        // the default one is used.
        mTvIntroductionContent.setText(LanguageUtils.isChinese() ?
                project.getIntroductionCn() : project.getIntroduction());

        // The link list is built from the same project. An empty list leaves the label and rows as
        // the layout defines them.
        linksRenderer.show(CoinRelatedLinkModel.buildCoinRelatedLinkModelList(project));
    }
}
