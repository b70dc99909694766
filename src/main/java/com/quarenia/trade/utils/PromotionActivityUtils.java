package com.quarenia.trade.utils;

import androidx.annotation.Nullable;

import com.quarenia.trade.model.activity.ActivityBean;
import com.quarenia.trade.model.activity.CoinActivityConfig;
import com.quarenia.trade.model.activity.MarketActivityConfig;
import com.quarenia.trade.model.marketinfo.MarketInfoItem;

import java.util.List;

/**
 * Looks up promotions in the static activity object for a market, a coin, an AMM mining market or
 * a pledge mining asset. For markets and coins it scans deposit activities first and then trade
 * activities, building a config whose type is 0 for a deposit, 1 for a "total" trade and 2 for any
 * other trade type. Among trade matches, the one with the earliest start time decides the type,
 * url and start time. Every lookup returns null while activity is unset.
 */
public class PromotionActivityUtils {

    /**
     * Assigned elsewhere; while it is null every lookup here returns null.
     */
    public static ActivityBean activity;

    /**
     * The market key is baseAsset followed by quoteAsset, so "BTC" and "USDT" give "BTCUSDT". With
     * excludeFinished set, entries whose status is "finish" are skipped.
     */
    public static MarketActivityConfig getMarketActivityConfig(String baseAsset, String quoteAsset, boolean excludeFinished) {

        if (activity == null) {
            return null;
        }

        List<ActivityBean.DepositActivityBean> depositActivityBeans = activity.getDepositActivity();
        List<ActivityBean.TradeActivityBean> tradeActivityBeans = activity.getTradeActivity();

        MarketActivityConfig marketActivityConfig = new MarketActivityConfig();
        String market = baseAsset + quoteAsset;
        marketActivityConfig.setMarket(market);

        // Each matching deposit overwrites the previous one, so the last match in list order is
        // kept regardless of its start time.
        if (CollectionUtils.isCollectionNotEmpty(depositActivityBeans)) {
            for (int i = 0; i < depositActivityBeans.size(); i++) {
                ActivityBean.DepositActivityBean depositActivityBean = depositActivityBeans.get(i);
                if (excludeFinished && "finish".equals(depositActivityBean.getStatus())) {
                    continue;
                }
                if (baseAsset.equals(depositActivityBean.getDepositCoin())) {
                    marketActivityConfig.setActivityType(0);
                    marketActivityConfig.setUrl(depositActivityBean.getZendeskUrl());
                    marketActivityConfig.setStartTime(depositActivityBean.getStartTime());
                    marketActivityConfig.setDepositActivityBean(depositActivityBean);
                }
            }
        }

        if (CollectionUtils.isCollectionNotEmpty(tradeActivityBeans)) {
            for (int i = 0; i < tradeActivityBeans.size(); i++) {
                ActivityBean.TradeActivityBean tradeActivityBean = tradeActivityBeans.get(i);
                if (excludeFinished && "finish".equals(tradeActivityBean.getStatus())) {
                    continue;
                }
                List<String> marketList = tradeActivityBean.getMarket();
                if (CollectionUtils.isCollectionNotEmpty(marketList)) {
                    for (int j = 0; j < marketList.size(); j++) {
                        if (market.equals(marketList.get(j))) {
                            // A type of -1 means neither a deposit nor an earlier trade has
                            // claimed the config, so the first trade match sets type, url and
                            // start time unconditionally.
                            if (marketActivityConfig.getActivityType() == -1) {
                                if ("total".equals(tradeActivityBean.getTradeType())) {
                                    marketActivityConfig.setTotalTradeActivityBean(tradeActivityBean);
                                    marketActivityConfig.setActivityType(1);
                                } else {
                                    marketActivityConfig.setNetBuyTradeActivityBean(tradeActivityBean);
                                    marketActivityConfig.setActivityType(2);
                                }
                                marketActivityConfig.setUrl(tradeActivityBean.getZendeskUrl());
                                marketActivityConfig.setStartTime(tradeActivityBean.getStartTime());
                            } else {
                                // A later match wins only with a strictly earlier start, and this
                                // can also replace a deposit's type 0. Example: a deposit starting
                                // at 100 sets type 0; a "total" trade starting at 50 switches to
                                // type 1 at 50; a net-buy trade starting at 80 changes nothing,
                                // and equal starts keep the earlier entry.
                                long startTime = marketActivityConfig.getStartTime();
                                long tradeStartTime = tradeActivityBean.getStartTime();
                                if (tradeStartTime < startTime) {
                                    if ("total".equals(tradeActivityBean.getTradeType())) {
                                        marketActivityConfig.setActivityType(1);
                                    } else {
                                        marketActivityConfig.setActivityType(2);
                                    }
                                    marketActivityConfig.setUrl(tradeActivityBean.getZendeskUrl());
                                    marketActivityConfig.setStartTime(tradeStartTime);
                                }
                            }
                            // The per-trade-type bean is set on every match, even when the
                            // start-time comparison lost, so it holds the last matching activity
                            // of that type, which need not be the one behind the url.
                            if ("total".equals(tradeActivityBean.getTradeType())) {
                                marketActivityConfig.setTotalTradeActivityBean(tradeActivityBean);
                            } else {
                                marketActivityConfig.setNetBuyTradeActivityBean(tradeActivityBean);
                            }
                        }
                    }
                }
            }
        }

        // Null when nothing matched, so callers can treat null as no promotion.
        return marketActivityConfig.getActivityType() == -1 ? null : marketActivityConfig;
    }

    /**
     * Follows the same rules as getMarketActivityConfig, but a deposit matches on its coin and a
     * trade activity matches when any listed market's sell asset type equals the coin. No activity
     * beans are stored on this config.
     */
    public static CoinActivityConfig getCoinActivityConfig(String coin, boolean excludeFinished) {
        if (activity == null) {
            return null;
        }

        List<ActivityBean.DepositActivityBean> depositActivityBeans = activity.getDepositActivity();
        List<ActivityBean.TradeActivityBean> tradeActivityBeans = activity.getTradeActivity();

        CoinActivityConfig coinActivityConfig = new CoinActivityConfig();
        coinActivityConfig.setCoin(coin);

        if (CollectionUtils.isCollectionNotEmpty(depositActivityBeans)) {
            for (int i = 0; i < depositActivityBeans.size(); i++) {
                ActivityBean.DepositActivityBean depositActivityBean = depositActivityBeans.get(i);
                if (excludeFinished && "finish".equals(depositActivityBean.getStatus())) {
                    continue;
                }
                if (coin.equals(depositActivityBean.getDepositCoin())) {
                    coinActivityConfig.setActivityType(0);
                    coinActivityConfig.setUrl(depositActivityBean.getZendeskUrl());
                    coinActivityConfig.setStartTime(depositActivityBean.getStartTime());
                }
            }
        }
        if (CollectionUtils.isCollectionNotEmpty(tradeActivityBeans)) {
            for (int i = 0; i < tradeActivityBeans.size(); i++) {
                ActivityBean.TradeActivityBean tradeActivityBean = tradeActivityBeans.get(i);
                if (excludeFinished && "finish".equals(tradeActivityBean.getStatus())) {
                    continue;
                }
                tradeActivityBean.getActivityCoin();
                List<String> marketList = tradeActivityBean.getMarket();
                if (CollectionUtils.isCollectionNotEmpty(marketList)) {
                    for (int j = 0; j < marketList.size(); j++) {
                        // Markets that MarketInfoUtils does not know are skipped, so an activity
                        // listing only unknown markets never matches.
                        MarketInfoItem marketInfoItem = MarketInfoUtils.getMarketInfo(marketList.get(j));
                        if (marketInfoItem != null) {
                            if (coin.equals(marketInfoItem.getSellAssetType())) {
                                if (coinActivityConfig.getActivityType() == -1) {
                                    if ("total".equals(tradeActivityBean.getTradeType())) {
                                        coinActivityConfig.setActivityType(1);
                                    } else {
                                        coinActivityConfig.setActivityType(2);
                                    }
                                    coinActivityConfig.setUrl(tradeActivityBean.getZendeskUrl());
                                    coinActivityConfig.setStartTime(tradeActivityBean.getStartTime());
                                } else {
                                    // Same earliest-start rule as for markets: a strictly earlier
                                    // trade replaces the current type, url and start time, while
                                    // ties keep the existing entry.
                                    long startTime = coinActivityConfig.getStartTime();
                                    long tradeStartTime = tradeActivityBean.getStartTime();
                                    if (tradeStartTime < startTime) {
                                        if ("total".equals(tradeActivityBean.getTradeType())) {
                                            coinActivityConfig.setActivityType(1);
                                        } else {
                                            coinActivityConfig.setActivityType(2);
                                        }
                                        coinActivityConfig.setUrl(tradeActivityBean.getZendeskUrl());
                                        coinActivityConfig.setStartTime(tradeStartTime);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return coinActivityConfig.getActivityType() == -1 ? null : coinActivityConfig;
    }

    /**
     * Returns the first AMM mining activity whose mining market equals the argument. Null for a
     * null-like market, an unset activity, a missing list or no match.
     */
    @Nullable
    public static ActivityBean.AMMMiningActivityBean getAmmMiningActivityByMarket(String market) {
        if (!StringUtils.isNullString(market) && activity != null) {

            List<ActivityBean.AMMMiningActivityBean> activityList = activity.getAmmMiningActivity();
            if (activityList == null) {
                return null;
            }
            for (int i = 0; i < activityList.size(); i++) {
                if (market.equals(activityList.get(i).getMining_market())) {
                    return activityList.get(i);
                }
            }
        }

        return null;
    }

    /**
     * Returns the first pledge mining activity whose mining asset equals the argument, with the
     * same null cases as the AMM lookup.
     */
    @Nullable
    public static ActivityBean.PledgeMiningActivityBean getPledgeMiningActivityByAsset(String asset) {
        if (!StringUtils.isNullString(asset) && activity != null) {

            List<ActivityBean.PledgeMiningActivityBean> activityList = activity.getPledgeMiningActivity();
            if (activityList == null) {
                return null;
            }
            for (int i = 0; i < activityList.size(); i++) {
                if (asset.equals(activityList.get(i).getMining_asset())) {
                    return activityList.get(i);
                }
            }
        }

        return null;
    }
}
