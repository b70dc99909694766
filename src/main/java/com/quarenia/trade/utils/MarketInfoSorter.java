/*
 * Reorders a list of market items in place by one of six keys, ascending or descending, chosen by
 * an integer code, then returns that same list. Even codes sort ascending and odd codes descending
 * over sell asset type, last price, change or deal from the per-market StateData map, coin
 * circulation, or monthly change. Null items always go first when ascending and last when
 * descending, and every key except sell asset type is compared as a string through
 * DecimalUtils.compareStrings. Collections.sort is stable, so items that compare equal keep their
 * incoming order.
 */
package com.quarenia.trade.utils;

import com.quarenia.trade.model.assets.state.StateData;
import com.quarenia.trade.model.marketinfo.MarketInfoItem;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class MarketInfoSorter {

    /**
     * Codes outside 0 to 11 match no case and the list comes back in its original order; the
     * argument itself is sorted, so callers holding it see the new order too. Example: code 5
     * dispatches to sortByChangeDesc and code 8 to coin circulation ascending.
     */
    public static List<MarketInfoItem> sort(List<MarketInfoItem> marketInfoItems,
            int sortParam, Map<String, StateData> statesData) {
        switch (sortParam) {
            case 0:
                sortBySellAssetTypeAsc(marketInfoItems);
                break;
            case 1:
                sortBySellAssetTypeDesc(marketInfoItems);
                break;
            case 2:
                sortByLastAsc(marketInfoItems, statesData);
                break;
            case 3:
                sortByLastDesc(marketInfoItems, statesData);
                break;
            case 4:
                sortByChangeAsc(marketInfoItems, statesData);
                break;
            case 5:
                sortByChangeDesc(marketInfoItems, statesData);
                break;
            case 6:
                sortByDealAsc(marketInfoItems, statesData);
                break;
            case 7:
                sortByDealDesc(marketInfoItems, statesData);
                break;
            case 8:
                sortByCoinCirculationAsc(marketInfoItems);
                break;
            case 9:
                sortByCoinCirculationDesc(marketInfoItems);
                break;
            case 10:
                sortByMonthlyChangeAsc(marketInfoItems);
                break;
            case 11:
                sortByMonthlyChangeDesc(marketInfoItems);
                break;
        }
        return marketInfoItems;
    }

    /**
     * Orders by sell asset type with String.compareTo, which compares character by character on
     * UTF-16 values and is case-sensitive, so "B" sorts before "a". A null or empty list is left
     * untouched.
     */
    private static void sortBySellAssetTypeAsc(List<MarketInfoItem> marketInfoItems) {
        if (!CollectionUtils.isCollectionNotEmpty(marketInfoItems)) {
            return;
        }

        Collections.sort(marketInfoItems, new Comparator<MarketInfoItem>() {
            @Override
            public int compare(MarketInfoItem o1, MarketInfoItem o2) {
                // Null items rank lowest, so they end up at the front; two nulls tie.
                if (o1 == null && o2 == null) {
                    return 0;
                }
                if (o1 == null) {
                    return -1;
                }
                if (o2 == null) {
                    return 1;
                }

                String sellAssetType1 = o1.getSellAssetType();
                String sellAssetType2 = o2.getSellAssetType();

                // An item with a null type likewise ranks below any item that has one.
                if (sellAssetType1 == null && sellAssetType2 == null) {
                    return 0;
                }
                if (sellAssetType1 == null) {
                    return -1;
                }
                if (sellAssetType2 == null) {
                    return 1;
                }
                return sellAssetType1.compareTo(sellAssetType2);
            }
        });
    }

    /**
     * Mirror of the ascending version: null items and null types rank last, and the comparison
     * swaps its arguments so larger strings come first.
     */
    private static void sortBySellAssetTypeDesc(List<MarketInfoItem> marketInfoItems) {
        if (!CollectionUtils.isCollectionNotEmpty(marketInfoItems)) {
            return;
        }

        Collections.sort(marketInfoItems, new Comparator<MarketInfoItem>() {
            @Override
            public int compare(MarketInfoItem o1, MarketInfoItem o2) {
                if (o1 == null && o2 == null) {
                    return 0;
                }
                if (o1 == null) {
                    return 1;
                }
                if (o2 == null) {
                    return -1;
                }

                String sellAssetType1 = o1.getSellAssetType();
                String sellAssetType2 = o2.getSellAssetType();

                if (sellAssetType1 == null && sellAssetType2 == null) {
                    return 0;
                }
                if (sellAssetType1 == null) {
                    return 1;
                }
                if (sellAssetType2 == null) {
                    return -1;
                }
                return sellAssetType2.compareTo(sellAssetType1);
            }
        });
    }

    /**
     * Needs both a non-empty list and a non-empty statesData map; with an empty map no item could
     * find its StateData, so the list keeps its current order instead.
     */
    private static void sortByLastAsc(List<MarketInfoItem> marketInfoItems,
            Map<String, StateData> statesData) {
        if (!CollectionUtils.isCollectionNotEmpty(marketInfoItems)
                || !CollectionUtils.isMapNotEmpty(statesData)) {
            return;
        }

        Collections.sort(marketInfoItems, new Comparator<MarketInfoItem>() {
            @Override
            public int compare(MarketInfoItem o1, MarketInfoItem o2) {
                // Null checks run before getMarket so a null element never throws inside the sort.
                if (o1 == null && o2 == null) {
                    return 0;
                }
                if (o1 == null) {
                    return -1;
                }
                if (o2 == null) {
                    return 1;
                }

                String market1 = o1.getMarket();
                String market2 = o2.getMarket();
                // Items are looked up in statesData by their market string; an item whose market
                // has no entry ranks below one that has. Example: with entries only for A and B,
                // an item C sorts first here and last in sortByLastDesc.
                StateData stateData1 = statesData.get(market1);
                StateData stateData2 = statesData.get(market2);
                if (stateData1 == null && stateData2 == null) {
                    return 0;
                }
                if (stateData1 == null) {
                    return -1;
                }
                if (stateData2 == null) {
                    return 1;
                }

                // Last values are passed as raw strings; how they order, including any null or
                // malformed value, is decided by DecimalUtils.compareStrings.
                String last1 = stateData1.getLast();
                String last2 = stateData2.getLast();
                return DecimalUtils.compareStrings(last1, last2);
            }
        });
    }

    /**
     * Same lookup as sortByLastAsc, but null items and items without StateData go last.
     */
    private static void sortByLastDesc(List<MarketInfoItem> marketInfoItems,
            Map<String, StateData> statesData) {
        if (!CollectionUtils.isCollectionNotEmpty(marketInfoItems)
                || !CollectionUtils.isMapNotEmpty(statesData)) {
            return;
        }

        Collections.sort(marketInfoItems, new Comparator<MarketInfoItem>() {
            @Override
            public int compare(MarketInfoItem o1, MarketInfoItem o2) {
                if (o1 == null && o2 == null) {
                    return 0;
                }
                if (o1 == null) {
                    return 1;
                }
                if (o2 == null) {
                    return -1;
                }

                String market1 = o1.getMarket();
                String market2 = o2.getMarket();
                StateData stateData1 = statesData.get(market1);
                StateData stateData2 = statesData.get(market2);
                if (stateData1 == null && stateData2 == null) {
                    return 0;
                }
                if (stateData1 == null) {
                    return 1;
                }
                if (stateData2 == null) {
                    return -1;
                }

                String last1 = stateData1.getLast();
                String last2 = stateData2.getLast();
                // Arguments are reversed so larger last values come first.
                return DecimalUtils.compareStrings(last2, last1);
            }
        });
    }

    /**
     * Orders by the change value of each market's StateData, with the same empty-input guard and
     * missing-entry rule as the last-price sort.
     */
    private static void sortByChangeAsc(List<MarketInfoItem> marketInfoItems,
            Map<String, StateData> statesData) {
        if (!CollectionUtils.isCollectionNotEmpty(marketInfoItems)
                || !CollectionUtils.isMapNotEmpty(statesData)) {
            return;
        }

        Collections.sort(marketInfoItems, new Comparator<MarketInfoItem>() {
            @Override
            public int compare(MarketInfoItem o1, MarketInfoItem o2) {
                if (o1 == null && o2 == null) {
                    return 0;
                }
                if (o1 == null) {
                    return -1;
                }
                if (o2 == null) {
                    return 1;
                }

                String market1 = o1.getMarket();
                String market2 = o2.getMarket();
                StateData stateData1 = statesData.get(market1);
                StateData stateData2 = statesData.get(market2);
                if (stateData1 == null && stateData2 == null) {
                    return 0;
                }
                if (stateData1 == null) {
                    return -1;
                }
                if (stateData2 == null) {
                    return 1;
                }

                String change1 = stateData1.getChange();
                String change2 = stateData2.getChange();
                return DecimalUtils.compareStrings(change1, change2);
            }
        });
    }

    /**
     * Descending counterpart of sortByChangeAsc, reached through code 5; items whose market has no
     * StateData are pushed to the end.
     */
    public static void sortByChangeDesc(List<MarketInfoItem> marketInfoItems,
            Map<String, StateData> statesData) {
        if (!CollectionUtils.isCollectionNotEmpty(marketInfoItems)
                || !CollectionUtils.isMapNotEmpty(statesData)) {
            return;
        }

        Collections.sort(marketInfoItems, new Comparator<MarketInfoItem>() {
            @Override
            public int compare(MarketInfoItem o1, MarketInfoItem o2) {
                if (o1 == null && o2 == null) {
                    return 0;
                }
                if (o1 == null) {
                    return 1;
                }
                if (o2 == null) {
                    return -1;
                }

                String market1 = o1.getMarket();
                String market2 = o2.getMarket();
                StateData stateData1 = statesData.get(market1);
                StateData stateData2 = statesData.get(market2);
                if (stateData1 == null && stateData2 == null) {
                    return 0;
                }
                if (stateData1 == null) {
                    return 1;
                }
                if (stateData2 == null) {
                    return -1;
                }

                String change1 = stateData1.getChange();
                String change2 = stateData2.getChange();
                // Arguments are reversed so larger changes come first.
                return DecimalUtils.compareStrings(change2, change1);
            }
        });
    }

    /**
     * Orders by the deal value from StateData; null items and markets without an entry come first.
     */
    private static void sortByDealAsc(List<MarketInfoItem> marketInfoItems,
            Map<String, StateData> statesData) {
        if (!CollectionUtils.isCollectionNotEmpty(marketInfoItems)
                || !CollectionUtils.isMapNotEmpty(statesData)) {
            return;
        }

        Collections.sort(marketInfoItems, new Comparator<MarketInfoItem>() {
            @Override
            public int compare(MarketInfoItem o1, MarketInfoItem o2) {
                if (o1 == null && o2 == null) {
                    return 0;
                }
                if (o1 == null) {
                    return -1;
                }
                if (o2 == null) {
                    return 1;
                }

                String market1 = o1.getMarket();
                String market2 = o2.getMarket();
                StateData stateData1 = statesData.get(market1);
                StateData stateData2 = statesData.get(market2);
                if (stateData1 == null && stateData2 == null) {
                    return 0;
                }
                if (stateData1 == null) {
                    return -1;
                }
                if (stateData2 == null) {
                    return 1;
                }

                String deal1 = stateData1.getDeal();
                String deal2 = stateData2.getDeal();
                return DecimalUtils.compareStrings(deal1, deal2);
            }
        });
    }

    /**
     * Descending deal order; null items and markets without StateData go to the end.
     */
    private static void sortByDealDesc(List<MarketInfoItem> marketInfoItems,
            Map<String, StateData> statesData) {
        if (!CollectionUtils.isCollectionNotEmpty(marketInfoItems)
                || !CollectionUtils.isMapNotEmpty(statesData)) {
            return;
        }

        Collections.sort(marketInfoItems, new Comparator<MarketInfoItem>() {
            @Override
            public int compare(MarketInfoItem o1, MarketInfoItem o2) {
                if (o1 == null && o2 == null) {
                    return 0;
                }
                if (o1 == null) {
                    return 1;
                }
                if (o2 == null) {
                    return -1;
                }

                String market1 = o1.getMarket();
                String market2 = o2.getMarket();
                StateData stateData1 = statesData.get(market1);
                StateData stateData2 = statesData.get(market2);
                if (stateData1 == null && stateData2 == null) {
                    return 0;
                }
                if (stateData1 == null) {
                    return 1;
                }
                if (stateData2 == null) {
                    return -1;
                }

                String deal1 = stateData1.getDeal();
                String deal2 = stateData2.getDeal();
                // Arguments are reversed so larger deal values come first.
                return DecimalUtils.compareStrings(deal2, deal1);
            }
        });
    }

    /**
     * Uses only fields on the item itself, so no StateData map is needed and only a null or empty
     * list skips sorting.
     */
    private static void sortByMonthlyChangeAsc(List<MarketInfoItem> marketInfoItems) {
        if (!CollectionUtils.isCollectionNotEmpty(marketInfoItems)) {
            return;
        }

        Collections.sort(marketInfoItems, new Comparator<MarketInfoItem>() {
            @Override
            public int compare(MarketInfoItem o1, MarketInfoItem o2) {
                if (o1 == null && o2 == null) {
                    return 0;
                }
                if (o1 == null) {
                    return -1;
                }
                if (o2 == null) {
                    return 1;
                }

                String monthlyChange1 = o1.getMonthlyChange();
                String monthlyChange2 = o2.getMonthlyChange();
                // A value that StringUtils.isNullString flags is replaced with "0" before
                // comparing, so such an item sits wherever "0" falls among the other values rather
                // than being grouped at one end the way null items are.
                monthlyChange1 = StringUtils.isNullString(monthlyChange1) ? "0" : monthlyChange1;
                monthlyChange2 = StringUtils.isNullString(monthlyChange2) ? "0" : monthlyChange2;
                return DecimalUtils.compareStrings(monthlyChange1, monthlyChange2);
            }
        });
    }

    /**
     * Descending monthly change, with null items last and flagged values still compared as "0".
     */
    private static void sortByMonthlyChangeDesc(List<MarketInfoItem> marketInfoItems) {
        if (!CollectionUtils.isCollectionNotEmpty(marketInfoItems)) {
            return;
        }

        Collections.sort(marketInfoItems, new Comparator<MarketInfoItem>() {
            @Override
            public int compare(MarketInfoItem o1, MarketInfoItem o2) {
                if (o1 == null && o2 == null) {
                    return 0;
                }
                if (o1 == null) {
                    return 1;
                }
                if (o2 == null) {
                    return -1;
                }

                String monthlyChange1 = o1.getMonthlyChange();
                String monthlyChange2 = o2.getMonthlyChange();
                monthlyChange1 = StringUtils.isNullString(monthlyChange1) ? "0" : monthlyChange1;
                monthlyChange2 = StringUtils.isNullString(monthlyChange2) ? "0" : monthlyChange2;
                return DecimalUtils.compareStrings(monthlyChange2, monthlyChange1);
            }
        });
    }

    /**
     * Orders by coin circulation read from the item; like the monthly-change sorts it ignores
     * statesData.
     */
    private static void sortByCoinCirculationAsc(List<MarketInfoItem> marketInfoItems) {
        if (!CollectionUtils.isCollectionNotEmpty(marketInfoItems)) {
            return;
        }

        Collections.sort(marketInfoItems, new Comparator<MarketInfoItem>() {
            @Override
            public int compare(MarketInfoItem o1, MarketInfoItem o2) {
                if (o1 == null && o2 == null) {
                    return 0;
                }
                if (o1 == null) {
                    return -1;
                }
                if (o2 == null) {
                    return 1;
                }

                String coinCirculation1 = o1.getCoinCirculation();
                String coinCirculation2 = o2.getCoinCirculation();
                // Flagged circulation values become "0", so both sides always reach compareStrings
                // with a value.
                coinCirculation1 = StringUtils.isNullString(coinCirculation1) ? "0" : coinCirculation1;
                coinCirculation2 = StringUtils.isNullString(coinCirculation2) ? "0" : coinCirculation2;
                return DecimalUtils.compareStrings(coinCirculation1, coinCirculation2);
            }
        });
    }

    /**
     * Descending coin circulation; null items go last and flagged values still compare as "0".
     */
    private static void sortByCoinCirculationDesc(List<MarketInfoItem> marketInfoItems) {
        if (!CollectionUtils.isCollectionNotEmpty(marketInfoItems)) {
            return;
        }

        Collections.sort(marketInfoItems, new Comparator<MarketInfoItem>() {
            @Override
            public int compare(MarketInfoItem o1, MarketInfoItem o2) {
                if (o1 == null && o2 == null) {
                    return 0;
                }
                if (o1 == null) {
                    return 1;
                }
                if (o2 == null) {
                    return -1;
                }

                String coinCirculation1 = o1.getCoinCirculation();
                String coinCirculation2 = o2.getCoinCirculation();
                coinCirculation1 = StringUtils.isNullString(coinCirculation1) ? "0" : coinCirculation1;
                coinCirculation2 = StringUtils.isNullString(coinCirculation2) ? "0" : coinCirculation2;
                return DecimalUtils.compareStrings(coinCirculation2, coinCirculation1);
            }
        });
    }

}
