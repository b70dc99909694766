/*
 * Checks MarginMarketUtils' risk rate and burst price against hand-worked numbers, through two
 * wrappers that share one argument order. Each liquidation case computes the burst price and feeds
 * it back as the index price. It then expects a risk rate equal to the burst rate, which ties the
 * two formulas together. A result of 0 stands for no rate or no price.
 */
package com.quarenia.trade.utils;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.junit.Test;

/**
 * A margin account's risk rate and burst (liquidation) price, with the arguments in the order the
 * trade tab's margin info passes them: buy asset (USDT) total, interest and loan, the index price,
 * sell asset (BTC) total, interest and loan; the burst price takes the market rule's burst rate.
 */
public class MarginRiskTest {

    /**
     * Passes the arguments straight through, in the order calcInterestRate takes them.
     */
    private static String riskRate(String buyTotal, String interestBuy, String loanBuy, String index,
                                   String sellTotal, String interestSell, String loanSell) {
        return MarginMarketUtils.calcInterestRate(buyTotal, interestBuy, loanBuy, index, sellTotal,
                interestSell, loanSell);
    }

    /**
     * calcPositionRisk takes the loan first and the total fourth, so this wrapper reorders them to
     * match riskRate, with burstRate in the index's place.
     */
    private static String burstPrice(String buyTotal, String interestBuy, String loanBuy, String burstRate,
                                     String sellTotal, String interestSell, String loanSell) {
        return MarginMarketUtils.calcPositionRisk(loanBuy, burstRate, interestBuy, buyTotal, sellTotal,
                interestSell, loanSell);
    }

    /**
     * Rounds HALF_UP to the given scale before comparing, so results carrying more digits still
     * match the hand-worked figure.
     */
    private static void assertDecimal(String expected, String actual, int scale) {
        assertEquals(expected, new BigDecimal(actual).setScale(scale, RoundingMode.HALF_UP).toPlainString());
    }

    @Test
    public void aLongOnBorrowedUsdtIsLiquidatedWhereItsRiskFallsToTheBurstRate() {
        // 1 BTC held against 20000 USDT borrowed (10 USDT interest), BTC at 30000:
        // (30000 - 10) / 20000
        assertDecimal("1.4995", riskRate("0", "10", "20000", "30000", "1", "0", "0"), 4);

        // At a burst rate of 1.1 the price falls to (1.1 × 20000 + 10) / 1 = 22010 ...
        String burst = burstPrice("0", "10", "20000", "1.1", "1", "0", "0");
        assertDecimal("22010.00", burst, 2);
        // ... where the risk rate is exactly the burst rate.
        assertDecimal("1.1000", riskRate("0", "10", "20000", burst, "1", "0", "0"), 4);
    }

    @Test
    public void aShortOnBorrowedBtcIsLiquidatedAboveThePrice() {
        // 40000 USDT held against 1 BTC borrowed (0.001 BTC interest), BTC at 30000:
        // (40000 - 0.001 × 30000) / 30000
        assertDecimal("1.3323", riskRate("40000", "0", "0", "30000", "0", "0.001", "1"), 4);

        String burst = burstPrice("40000", "0", "0", "1.1", "0", "0.001", "1");
        // 40000 / (1.1 + 0.001)
        assertDecimal("36330.61", burst, 2);
        // Fed back as the index p, 36330.61 gives (40000 - 0.001 × p) / p = 1.1 to four places.
        assertDecimal("1.1000", riskRate("40000", "0", "0", burst, "0", "0.001", "1"), 4);
    }

    @Test
    public void withoutLoansThereIsNoRiskRateAndNoBurstPrice() {
        // The trade tab shows both as "--" for "0".
        assertEquals("0", riskRate("500", "0", "0", "30000", "0.2", "0", "0"));
        assertEquals("0", burstPrice("500", "0", "0", "1.1", "0.2", "0", "0"));
        // A price the account can't reach (its assets cover the loans at any price) is no burst price.
        assertEquals("0", burstPrice("50000", "0", "100", "1.1", "1", "0", "0"));
        // No market rule matched: the burst rate stays empty.
        assertEquals("0", burstPrice("0", "10", "20000", "", "1", "0", "0"));
    }
}
