/*
 * Shows project details for one coin, looked up by the coin's short name. initData reads the name
 * from the fragment arguments that newInstance stores, and setCoinName can replace it later;
 * either path calls loadProjectList when the name is non-empty. On success, loadProjectList finds
 * the matching item's vote-2 project id and calls loadProjectInfo, which hands the result to
 * showProjectInfo to fill the text views bound in initViews. Both requests run on the io
 * scheduler, deliver on the main thread and are disposed at the DESTROY event. Clicking the
 * website, white paper or browser field copies its text to the clipboard.
 */
package unnamed;

import com.quarenia.trade.R;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.model.marketinfo.ProjectInfoItem;
import com.quarenia.trade.model.marketinfo.ProjectItem;
import com.quarenia.trade.utils.DateUtils;
import com.quarenia.trade.utils.LanguageUtils;
import com.quarenia.trade.utils.StringUtils;

import java.util.Iterator;
import java.util.List;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.trello.rxlifecycle2.android.FragmentEvent;

public class CoinProjectInfoFragment extends BaseFragment implements View.OnClickListener {
    private TextView browserText;
    /**
     * Compared with each ProjectItem short name using equals, so the match is exact and
     * case-sensitive.
     */
    private String coinName;
    private TextView chainTypeText;
    private TextView introductionText;
    private TextView issueAmountText;
    private TextView issuePriceText;
    private TextView issueTimeText;
    private TextView shortNameText;
    private TextView websiteText;
    private TextView whitePaperText;

    /**
     * Every view passed here comes from onClick, and only the three TextViews registered in
     * initListeners have this fragment as listener, so the cast holds. Text that
     * StringUtils.isNullString rejects is not copied, which leaves the clipboard unchanged.
     */
    private void copyText(View v) {
        String strWebsite = ((TextView) v).getText().toString();
        if (StringUtils.isNullString(strWebsite)) {
            return;
        }
        StringUtils.copyToClipboard(getContext(), strWebsite);
    }

    private void loadProjectInfo(int projectId) {
        // Because of the DESTROY binding, the callback cannot fire after the fragment is
        // destroyed.
        HttpClient.getInstance().getApi().fetchProjectInfo(projectId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent(FragmentEvent.DESTROY)).subscribe(new HttpCallback<HttpResult<ProjectInfoItem>>() {
            // On failure nothing is shown or retried, and the views keep whatever the layout or an
            // earlier response put there.
            @Override
            public void onError(ResponseError responseError) {
            }

            @Override
            public void onSuccess(HttpResult<ProjectInfoItem> result) {
                ProjectInfoItem projectInfoItem = result.getData();
                // A response with no data leaves the views unchanged.
                if (projectInfoItem != null) {
                    CoinProjectInfoFragment.this.showProjectInfo(projectInfoItem);
                }
            }
        });
    }

    /**
     * Step one of the lookup: fetch all projects, then resolve coinName to a project id for
     * loadProjectInfo.
     */
    private void loadProjectList() {
        HttpClient.getInstance().getApi().fetchProjectList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent(FragmentEvent.DESTROY)).subscribe(new HttpCallback<HttpResult<List<ProjectItem>>>() {
            @Override
            public void onError(ResponseError responseError) {
            }

            @Override
            public void onSuccess(HttpResult<List<ProjectItem>> result) {
                List<ProjectItem> listData = result.getData();
                if (listData == null || listData.isEmpty()) {
                    return;
                }
                // -1 means no match was found. A project whose id really is -1 would also be
                // treated as not found.
                int projectId = -1;
                Iterator<ProjectItem> it = listData.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    ProjectItem item = it.next();
                    // The first matching item wins. For example, with coinName "BTC" and items
                    // with short names "ETH" then "BTC", the second item's vote-2 project id is
                    // used.
                    if (CoinProjectInfoFragment.this.coinName.equals(item.getShortName())) {
                        projectId = item.getVote2ProjectId();
                        break;
                    }
                }
                if (projectId != -1) {
                    CoinProjectInfoFragment.this.loadProjectInfo(projectId);
                }
            }
        });
    }

    /**
     * The name is stored under "key_coin_name", which initData reads back. This keeps it in the
     * arguments Bundle rather than in a field.
     */
    public static CoinProjectInfoFragment newInstance(String coinName) {
        CoinProjectInfoFragment fragment = new CoinProjectInfoFragment();
        Bundle args = new Bundle();
        args.putString("key_coin_name", coinName);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Expects the text views from initViews to be bound already. For example, short name "ABC" and
     * full name "Alpha Coin" are shown as "ABC(Alpha Coin)".
     */
    private void showProjectInfo(ProjectInfoItem projectInfo) {
        this.shortNameText.setText(projectInfo.getShortName() + "(" + projectInfo.getFullName() + ")");
        // Only the exact string "public" selects the _2 resource. Any other chain type shows the
        // other string.
        this.chainTypeText.setText(getString(projectInfo.getChainType().equals("public") ? R.string.coin_project_info_fragment_chain_type_text_2 : R.string.coin_project_info_fragment_chain_type_text));
        // An issue time of 0 shows "--". Any other value is passed to DateUtils.format with the
        // pattern yyyy-MM-dd.
        this.issueTimeText.setText(projectInfo.getIssueTime().longValue() == 0 ? "--" : DateUtils.format(projectInfo.getIssueTime().longValue(), "yyyy-MM-dd"));
        this.issueAmountText.setText(projectInfo.getIssueAmount());
        List<ProjectInfoItem.IssuePrice> listIssuePriceList = projectInfo.getIssuePriceList();
        // A missing or empty price list shows "- -", with a space, unlike the "--" used for the
        // issue time.
        if (listIssuePriceList == null || listIssuePriceList.isEmpty()) {
            this.issuePriceText.setText("- -");
        } else {
            // Only the first price entry's rate is shown, and any further entries are ignored.
            String strRate = listIssuePriceList.get(0).getRate();
            this.issuePriceText.setText(!StringUtils.isNullString(strRate) ? strRate : "- -");
        }
        this.websiteText.setText(projectInfo.getWebsiteUrl());
        this.whitePaperText.setText(projectInfo.getWhitePaperUrl());
        this.browserText.setText(projectInfo.getBrowserUrl());
        // The introduction language follows LanguageUtils.isChinese each time info is shown, not
        // the language the coin name is in.
        this.introductionText.setText(LanguageUtils.isChinese() ? projectInfo.getIntroductionCn() : projectInfo.getIntroductionEn());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.f_coin_project_info;
    }

    /**
     * These fields must be set before initListeners attaches click handlers and before
     * showProjectInfo writes to them.
     */
    @Override
    protected void initViews() {
        super.initViews();
        this.shortNameText = (TextView) contentView.findViewById(R.id.tv_short_name);
        this.chainTypeText = (TextView) contentView.findViewById(R.id.tv_chain_type);
        this.issueTimeText = (TextView) contentView.findViewById(R.id.tv_issue_time);
        this.issueAmountText = (TextView) contentView.findViewById(R.id.tv_issue_amount);
        this.issuePriceText = (TextView) contentView.findViewById(R.id.tv_issue_price);
        this.websiteText = (TextView) contentView.findViewById(R.id.tv_website);
        this.whitePaperText = (TextView) contentView.findViewById(R.id.tv_white_paper);
        this.browserText = (TextView) contentView.findViewById(R.id.tv_browser);
        this.introductionText = (TextView) contentView.findViewById(R.id.tv_introduction);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // The three clickable fields match the views that copyText casts to TextView.
        this.websiteText.setOnClickListener(this);
        this.whitePaperText.setOnClickListener(this);
        this.browserText.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // The arguments come from newInstance. If the name is empty, no request is made and the
        // views stay as laid out.
        this.coinName = getArguments().getString("key_coin_name");
        if (!StringUtils.isNullString(this.coinName)) {
            loadProjectList();
        }
    }

    /**
     * Starts a new lookup without cancelling one already in flight. Both stay bound until DESTROY,
     * so whichever info response arrives last fills the views.
     */
    public void setCoinName(String coinName) {
        this.coinName = coinName;
        if (!StringUtils.isNullString(this.coinName)) {
            loadProjectList();
        }
    }

    /**
     * Every registered click copies the clicked field's text.
     */
    @Override
    public void onClick(View v) {
        copyText(v);
    }
}
