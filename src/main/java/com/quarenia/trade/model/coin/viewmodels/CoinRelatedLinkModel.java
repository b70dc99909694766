/*
 * Turns a ProjectInfoItem into an ordered list of link rows, each pairing a drawable, a string
 * resource and a URL. buildCoinRelatedLinkModelList first adds website, white paper and block
 * browser links that have a URL. It then sorts the social entries by a fixed media rank.
 * addOneSocialLink turns each social entry into a row only when its media is one of six known
 * names and its URL passes the emptiness check. The rank map is filled once in a static block and
 * only read after that.
 */
package com.quarenia.trade.model.coin.viewmodels;

import com.quarenia.trade.R;
import com.quarenia.trade.model.marketinfo.ProjectInfoItem;
import com.quarenia.trade.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CoinRelatedLinkModel {
    /**
     * Android resource ids, not URLs. Rows are immutable once built.
     */
    public final int logoRes;
    public final int labelRes;
    public final String url;

    public CoinRelatedLinkModel(int logoRes, int labelRes, String url) {
        this.logoRes = logoRes;
        this.labelRes = labelRes;
        this.url = url;
    }

    private static final String MEDIA_TELEGRAM = "telegram";
    private static final String MEDIA_FACEBOOK = "facebook";
    private static final String MEDIA_TWITTER = "twitter";
    private static final String MEDIA_REDDIT = "reddit";
    private static final String MEDIA_MEDIUM = "medium";
    private static final String MEDIA_DISCORD = "discord";
    /**
     * The rank gives display order, lowest first. Keys are lowercase because the comparator
     * lowercases media names before looking them up.
     */
    private static final Map<String, Integer> MEDIA_ORDER_MAP = new HashMap<>();
    static {
        MEDIA_ORDER_MAP.put(MEDIA_TELEGRAM, 1);
        MEDIA_ORDER_MAP.put(MEDIA_FACEBOOK, 2);
        MEDIA_ORDER_MAP.put(MEDIA_TWITTER, 3);
        MEDIA_ORDER_MAP.put(MEDIA_REDDIT, 4);
        MEDIA_ORDER_MAP.put(MEDIA_MEDIUM, 5);
        MEDIA_ORDER_MAP.put(MEDIA_DISCORD, 6);
    }

    private static void sortSocialUrlList(List<ProjectInfoItem.SocialUrl> socialUrlList) {
        // Sorts the list passed in, in place. Media equal ignoring case compare as 0. Two known
        // media compare by rank, so "Twitter" (3) sorts after "telegram" (1). Any pair that
        // includes an unranked media also compares as 0. Every entry must have a non-null media,
        // or getMedia().equalsIgnoreCase throws.
        Collections.sort(socialUrlList, (socialUrl1, socialUrl2) -> {
            if (socialUrl1.getMedia().equalsIgnoreCase(socialUrl2.getMedia())) {
                return 0;
            }
            String media1 = socialUrl1.getMedia().toLowerCase();
            String media2 = socialUrl2.getMedia().toLowerCase();
            if (MEDIA_ORDER_MAP.containsKey(media1) && MEDIA_ORDER_MAP
                    .containsKey(media2)) {
                return Integer
                        .compare(MEDIA_ORDER_MAP.get(media1),
                                MEDIA_ORDER_MAP.get(media2));
            }
            return 0;
        });
    }

    /**
     * Matches media case-insensitively against the six known names and appends at most one row.
     * Entries with unknown media, or whose URL fails StringUtils.isNullString, are silently
     * skipped, so the output can be shorter than the input.
     */
    private static void addOneSocialLink(List<CoinRelatedLinkModel> relatedLinkModelList,
                                         ProjectInfoItem.SocialUrl socialUrl) {
        CoinRelatedLinkModel coinRelatedLinkModel;
        if (socialUrl.getMedia().equalsIgnoreCase(MEDIA_TELEGRAM) && !StringUtils
                .isNullString(socialUrl.getUrl())) {
            coinRelatedLinkModel = new CoinRelatedLinkModel(R.drawable.logo_social_telegram,
                    R.string.social_telegram, socialUrl.getUrl());
            relatedLinkModelList.add(coinRelatedLinkModel);
        } else if (socialUrl.getMedia().equalsIgnoreCase(MEDIA_FACEBOOK) && !StringUtils
                .isNullString(socialUrl.getUrl())) {
            coinRelatedLinkModel = new CoinRelatedLinkModel(R.drawable.logo_social_facebook,
                    R.string.social_facebook, socialUrl.getUrl());
            relatedLinkModelList.add(coinRelatedLinkModel);
        } else if (socialUrl.getMedia().equalsIgnoreCase(MEDIA_TWITTER) && !StringUtils
                .isNullString(socialUrl.getUrl())) {
            coinRelatedLinkModel = new CoinRelatedLinkModel(R.drawable.logo_social_twitter,
                    R.string.social_twitter, socialUrl.getUrl());
            relatedLinkModelList.add(coinRelatedLinkModel);
        } else if (socialUrl.getMedia().equalsIgnoreCase(MEDIA_REDDIT) && !StringUtils
                .isNullString(socialUrl.getUrl())) {
            coinRelatedLinkModel = new CoinRelatedLinkModel(R.drawable.logo_social_reddit,
                    R.string.social_reddit, socialUrl.getUrl());
            relatedLinkModelList.add(coinRelatedLinkModel);
        } else if (socialUrl.getMedia().equalsIgnoreCase(MEDIA_MEDIUM) && !StringUtils
                .isNullString(socialUrl.getUrl())) {
            coinRelatedLinkModel = new CoinRelatedLinkModel(R.drawable.logo_social_medium,
                    R.string.social_medium, socialUrl.getUrl());
            relatedLinkModelList.add(coinRelatedLinkModel);
        } else if (socialUrl.getMedia().equalsIgnoreCase(MEDIA_DISCORD) && !StringUtils
                .isNullString(socialUrl.getUrl())) {
            coinRelatedLinkModel = new CoinRelatedLinkModel(R.drawable.logo_social_discord,
                    R.string.social_discord, socialUrl.getUrl());
            relatedLinkModelList.add(coinRelatedLinkModel);
        }
    }

    /**
     * Builds the rows in a fixed order: website, white paper, block browser, then social links by
     * rank. For example, a website and browser URL with socials [Discord, Telegram] gives website,
     * block browser, Telegram, Discord. The result is never null and can be empty.
     */
    public static List<CoinRelatedLinkModel> buildCoinRelatedLinkModelList(
            ProjectInfoItem projectInfoItem) {
        List<CoinRelatedLinkModel> coinRelatedLinkModelList = new ArrayList<>();
        if (!StringUtils.isNullString(projectInfoItem.getWebsiteUrl())) {
            coinRelatedLinkModelList.add(
                    new CoinRelatedLinkModel(R.drawable.logo_website, R.string.website,
                            projectInfoItem.getWebsiteUrl()));
        }
        if (!StringUtils.isNullString(projectInfoItem.getWhitePaperUrl())) {
            coinRelatedLinkModelList.add(
                    new CoinRelatedLinkModel(R.drawable.logo_whitepaper, R.string.white_paper,
                            projectInfoItem.getWhitePaperUrl()));
        }
        if (!StringUtils.isNullString(projectInfoItem.getBrowserUrl())) {
            coinRelatedLinkModelList.add(
                    new CoinRelatedLinkModel(R.drawable.logo_block_browser,
                            R.string.block_browser, projectInfoItem.getBrowserUrl()));
        }
        // The social list may be null, and then only the fixed links are returned. Sorting
        // reorders the returned list itself, not a copy made here.
        List<ProjectInfoItem.SocialUrl> socialUrlList = projectInfoItem.getSocialUrlList();
        if (socialUrlList != null) {
            sortSocialUrlList(socialUrlList);
            for (ProjectInfoItem.SocialUrl socialUrl : socialUrlList) {
                addOneSocialLink(coinRelatedLinkModelList, socialUrl);
            }
        }
        return coinRelatedLinkModelList;
    }
}
