/*
 * Sorts a list of perpetual markets in place by one of five keys, each ascending or descending,
 * chosen by an integer code. Name and monthly change come from the market objects themselves. Last
 * price, change and volume are read from a state map keyed by market name. When ascending, null
 * markets and markets with no state entry go first; when descending, they go last.
 * Collections.sort is stable, so ties keep their earlier relative order.
 */
package com.quarenia.trade.utils;

import com.quarenia.trade.model.perpetual.PerpetualMarketInfo;
import com.quarenia.trade.model.perpetual.PerpetualStateData;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/*
    合约交易-排序
 */
public class PerpetualMarketSorter {

    /**
     * Codes 0 to 9 pair name, last price, change, volume and monthly change, each with an even
     * ascending code followed by an odd descending one. Any other code leaves the order untouched.
     * The same list is sorted in place and returned, so it must be modifiable.
     */
    public static List<PerpetualMarketInfo> sortPerpetualMarkets(List<PerpetualMarketInfo> markets, int sortType, Map<String, PerpetualStateData> stateMap) {
        switch (sortType) {
            case 0:
                sortByNameAsc(markets);
                break;
            case 1:
                sortByNameDesc(markets);
                break;
            case 2:
                sortByLastPriceAsc(markets, stateMap);
                break;
            case 3:
                sortByLastPriceDesc(markets, stateMap);
                break;
            case 4:
                sortByChangeAsc(markets, stateMap);
                break;
            case 5:
                sortByChangeDesc(markets, stateMap);
                break;
            case 6:
                sortByVolumeAsc(markets, stateMap);
                break;
            case 7:
                sortByVolumeDesc(markets, stateMap);
                break;
            case 8:
                sortByMonthlyChangeAsc(markets);
                break;
            case 9:
                sortByMonthlyChangeDesc(markets);
                break;
            // An unknown sort code falls through silently and returns the list as given.
            default:
        }
        return markets;
    }

    private static void sortByChangeAsc(List<PerpetualMarketInfo> markets, Map<String, PerpetualStateData> keyValue) {
        // An empty list or an empty state map skips the sort entirely, so the list keeps its
        // previous order and is not partly reordered.
        if (!CollectionUtils.isCollectionNotEmpty(markets) || !CollectionUtils.isMapNotEmpty(keyValue)) {
            return;
        }
        Collections.sort(markets, new Comparator<PerpetualMarketInfo>() {
            @Override
            public int compare(PerpetualMarketInfo o1, PerpetualMarketInfo o2) {
                // In ascending order a null market compares as smallest, so nulls gather at the
                // front of the list.
                if (o1 == null && o2 == null) {
                    return 0;
                } else if (o1 == null) {
                    return -1;
                } else if (o2 == null) {
                    return 1;
                }
                String market1 = o1.getName();
                String market2 = o2.getName();
                // State is looked up by market name. A market whose name has no entry is treated
                // like missing data and sorts before every market that has state.
                PerpetualStateData b1 = keyValue.get(market1);
                PerpetualStateData b2 = keyValue.get(market2);
                if (b1 == null && b2 == null) {
                    return 0;
                } else if (b1 == null) {
                    return -1;
                } else if (b2 == null) {
                    return 1;
                }
                String change1 = b1.getChange();
                String change2 = b2.getChange();
                // Arguments go in natural order, so the sign returned by compareStrings decides
                // the ascending order directly.
                return DecimalUtils.compareStrings(change1, change2);
            }
        });
    }

    /**
     * Mirrors sortByChangeAsc, with every sign flipped so that null markets and missing state end
     * up at the back.
     */
    private static void sortByChangeDesc(List<PerpetualMarketInfo> markets, Map<String, PerpetualStateData> keyValue) {
        if (!CollectionUtils.isCollectionNotEmpty(markets) || !CollectionUtils.isMapNotEmpty(keyValue)) {
            return;
        }
        Collections.sort(markets, new Comparator<PerpetualMarketInfo>() {
            @Override
            public int compare(PerpetualMarketInfo o1, PerpetualMarketInfo o2) {
                if (o1 == null && o2 == null) {
                    return 0;
                } else if (o1 == null) {
                    // Returning 1 for a null first market pushes nulls after all real markets in
                    // descending order.
                    return 1;
                } else if (o2 == null) {
                    return -1;
                }
                String market1 = o1.getName();
                String market2 = o2.getName();
                PerpetualStateData b1 = keyValue.get(market1);
                PerpetualStateData b2 = keyValue.get(market2);
                if (b1 == null && b2 == null) {
                    return 0;
                } else if (b1 == null) {
                    return 1;
                } else if (b2 == null) {
                    return -1;
                }
                String change1 = b1.getChange();
                String change2 = b2.getChange();
                // Swapping the arguments reverses the order without negating the result.
                return DecimalUtils.compareStrings(change2, change1);
            }
        });
    }

    /**
     * Needs no state map, so it runs even when the state map is empty, unlike the price, change
     * and volume sorts.
     */
    private static void sortByNameAsc(List<PerpetualMarketInfo> markets) {
        if (!CollectionUtils.isCollectionNotEmpty(markets)) {
            return;
        }
        Collections.sort(markets, new Comparator<PerpetualMarketInfo>() {
            @Override
            public int compare(PerpetualMarketInfo o1, PerpetualMarketInfo o2) {
                if (o1 == null && o2 == null) {
                    return 0;
                } else if (o1 == null) {
                    return -1;
                } else if (o2 == null) {
                    return 1;
                }
                String market1 = o1.getName();
                String market2 = o2.getName();
                // Markets with a null name sort before every named market, after any null market
                // objects.
                if (market1 == null && market2 == null) {
                    return 0;
                } else if (market1 == null) {
                    return -1;
                } else if (market2 == null) {
                    return 1;
                }
                // String.compareTo works character by character and is case-sensitive: "BTC10"
                // sorts before "BTC9", and uppercase names come before lowercase ones.
                return market1.compareTo(market2);
            }
        });
    }

    private static void sortByNameDesc(List<PerpetualMarketInfo> markets) {
        if (!CollectionUtils.isCollectionNotEmpty(markets)) {
            return;
        }
        Collections.sort(markets, new Comparator<PerpetualMarketInfo>() {
            @Override
            public int compare(PerpetualMarketInfo o1, PerpetualMarketInfo o2) {
                if (o1 == null && o2 == null) {
                    return 0;
                } else if (o1 == null) {
                    return 1;
                } else if (o2 == null) {
                    return -1;
                }
                String market1 = o1.getName();
                String market2 = o2.getName();
                if (market1 == null && market2 == null) {
                    return 0;
                } else if (market1 == null) {
                    return 1;
                } else if (market2 == null) {
                    return -1;
                }
                // Reversed operands give descending names, with "BTC9" ahead of "BTC10".
                return market2.compareTo(market1);
            }
        });
    }

    /**
     * Reads the monthly change stored on each market rather than the state map, so it sorts even
     * without live state data.
     */
    private static void sortByMonthlyChangeAsc(List<PerpetualMarketInfo> markets) {
        if (!CollectionUtils.isCollectionNotEmpty(markets)) {
            return;
        }
        Collections.sort(markets, new Comparator<PerpetualMarketInfo>() {
            @Override
            public int compare(PerpetualMarketInfo o1, PerpetualMarketInfo o2) {
                if (o1 == null && o2 == null) {
                    return 0;
                } else if (o1 == null) {
                    return -1;
                } else if (o2 == null) {
                    return 1;
                }
                String monthlyChange1 = o1.getMonthlyChange();
                String monthlyChange2 = o2.getMonthlyChange();
                // A missing monthly change is replaced by "0", so such a market sorts among the
                // flat ones, for example between -0.1 and 0.2, instead of at an end.
                monthlyChange1 = StringUtils.isNullString(monthlyChange1) ? "0" : monthlyChange1;
                monthlyChange2 = StringUtils.isNullString(monthlyChange2) ? "0" : monthlyChange2;
                return DecimalUtils.compareStrings(monthlyChange1, monthlyChange2);
            }
        });
    }

    private static void sortByMonthlyChangeDesc(List<PerpetualMarketInfo> markets) {
        if (!CollectionUtils.isCollectionNotEmpty(markets)) {
            return;
        }
        Collections.sort(markets, new Comparator<PerpetualMarketInfo>() {
            @Override
            public int compare(PerpetualMarketInfo o1, PerpetualMarketInfo o2) {
                if (o1 == null && o2 == null) {
                    return 0;
                } else if (o1 == null) {
                    // Null markets go last in this descending order.
                    return 1;
                } else if (o2 == null) {
                    return -1;
                }
                String monthlyChange1 = o1.getMonthlyChange();
                String monthlyChange2 = o2.getMonthlyChange();
                monthlyChange1 = StringUtils.isNullString(monthlyChange1) ? "0" : monthlyChange1;
                monthlyChange2 = StringUtils.isNullString(monthlyChange2) ? "0" : monthlyChange2;
                // Swapped operands give the largest monthly change first; the "0" defaults above
                // still apply.
                return DecimalUtils.compareStrings(monthlyChange2, monthlyChange1);
            }
        });
    }

    /**
     * Orders by the last traded price from the state map. The empty-input guard and the null
     * handling match the change sort.
     */
    private static void sortByLastPriceAsc(List<PerpetualMarketInfo> markets, Map<String, PerpetualStateData> keyValue) {
        if (!CollectionUtils.isCollectionNotEmpty(markets) || !CollectionUtils.isMapNotEmpty(keyValue)) {
            return;
        }
        Collections.sort(markets, new Comparator<PerpetualMarketInfo>() {
            @Override
            public int compare(PerpetualMarketInfo o1, PerpetualMarketInfo o2) {
                if (o1 == null && o2 == null) {
                    return 0;
                } else if (o1 == null) {
                    return -1;
                } else if (o2 == null) {
                    return 1;
                }
                String market1 = o1.getName();
                String market2 = o2.getName();
                PerpetualStateData b1 = keyValue.get(market1);
                PerpetualStateData b2 = keyValue.get(market2);
                if (b1 == null && b2 == null) {
                    return 0;
                } else if (b1 == null) {
                    return -1;
                } else if (b2 == null) {
                    return 1;
                }
                // The last price is compared as a numeric string through DecimalUtils, not by
                // plain string order.
                String last1 = b1.getLast();
                String last2 = b2.getLast();
                return DecimalUtils.compareStrings(last1, last2);
            }
        });
    }

    /**
     * Descending variant: markets that are null or have no state go last.
     */
    private static void sortByLastPriceDesc(List<PerpetualMarketInfo> markets, Map<String, PerpetualStateData> keyValue) {
        if (!CollectionUtils.isCollectionNotEmpty(markets) || !CollectionUtils.isMapNotEmpty(keyValue)) {
            return;
        }
        Collections.sort(markets, new Comparator<PerpetualMarketInfo>() {
            @Override
            public int compare(PerpetualMarketInfo o1, PerpetualMarketInfo o2) {
                if (o1 == null && o2 == null) {
                    return 0;
                } else if (o1 == null) {
                    return 1;
                } else if (o2 == null) {
                    return -1;
                }
                String market1 = o1.getName();
                String market2 = o2.getName();
                PerpetualStateData b1 = keyValue.get(market1);
                PerpetualStateData b2 = keyValue.get(market2);
                if (b1 == null && b2 == null) {
                    return 0;
                } else if (b1 == null) {
                    return 1;
                } else if (b2 == null) {
                    return -1;
                }
                String last1 = b1.getLast();
                String last2 = b2.getLast();
                // Swapped operands give the highest last price first.
                return DecimalUtils.compareStrings(last2, last1);
            }
        });
    }

    /**
     * Orders by volume, picking the field per market from its type.
     */
    private static void sortByVolumeAsc(List<PerpetualMarketInfo> markets, Map<String, PerpetualStateData> keyValue) {
        if (!CollectionUtils.isCollectionNotEmpty(markets) || !CollectionUtils.isMapNotEmpty(keyValue)) {
            return;
        }
        Collections.sort(markets, new Comparator<PerpetualMarketInfo>() {
            @Override
            public int compare(PerpetualMarketInfo o1, PerpetualMarketInfo o2) {
                if (o1 == null && o2 == null) {
                    return 0;
                } else if (o1 == null) {
                    return -1;
                } else if (o2 == null) {
                    return 1;
                }
                String market1 = o1.getName();
                String market2 = o2.getName();
                PerpetualStateData b1 = keyValue.get(market1);
                PerpetualStateData b2 = keyValue.get(market2);
                if (b1 == null && b2 == null) {
                    return 0;
                } else if (b1 == null) {
                    return -1;
                } else if (b2 == null) {
                    return 1;
                }
                String volume1, volume2;
                // Markets of type 1 use the deal value and all others use the volume value, chosen
                // separately for each side. A mixed list therefore compares one field against the
                // other.
                if (o1.getType() == 1) {
                    volume1 = b1.getDeal();
                } else {
                    volume1 = b1.getVolume();
                }
                if (o2.getType() == 1) {
                    volume2 = b2.getDeal();
                } else {
                    volume2 = b2.getVolume();
                }
                return DecimalUtils.compareStrings(volume1, volume2);
            }
        });
    }

    /**
     * Descending volume sort. Null markets and markets without state go last, and the per-type
     * choice of deal or volume is the same as in the ascending sort.
     */
    private static void sortByVolumeDesc(List<PerpetualMarketInfo> markets, Map<String, PerpetualStateData> keyValue) {
        if (!CollectionUtils.isCollectionNotEmpty(markets) || !CollectionUtils.isMapNotEmpty(keyValue)) {
            return;
        }
        Collections.sort(markets, new Comparator<PerpetualMarketInfo>() {
            @Override
            public int compare(PerpetualMarketInfo o1, PerpetualMarketInfo o2) {
                if (o1 == null && o2 == null) {
                    return 0;
                } else if (o1 == null) {
                    return 1;
                } else if (o2 == null) {
                    return -1;
                }
                String market1 = o1.getName();
                String market2 = o2.getName();
                PerpetualStateData b1 = keyValue.get(market1);
                PerpetualStateData b2 = keyValue.get(market2);
                if (b1 == null && b2 == null) {
                    return 0;
                } else if (b1 == null) {
                    return 1;
                } else if (b2 == null) {
                    return -1;
                }
                String volume1, volume2;
                if (o1.getType() == 1) {
                    volume1 = b1.getDeal();
                } else {
                    volume1 = b1.getVolume();
                }
                if (o2.getType() == 1) {
                    volume2 = b2.getDeal();
                } else {
                    volume2 = b2.getVolume();
                }
                // Swapped operands put the largest volume first.
                return DecimalUtils.compareStrings(volume2, volume1);
            }
        });
    }
}
