/*
 * Holds a scan result string together with an int request code; both are set in the constructor
 * and each can be replaced by its setter, with no checks.
 */
package com.quarenia.trade.event.assets;

public class WithdrawScanResultEvent {
    private String result;
    /**
     * Stored beside the result so both values travel in one object.
     */
    private int scanRequestCode;

    public WithdrawScanResultEvent(String result, int scanRequestCode) {
        this.result = result;
        this.scanRequestCode = scanRequestCode;
    }

    public String getResult() {
        return this.result;
    }

    public int getScanRequestCode() {
        return this.scanRequestCode;
    }

    public void setResult(String event) {
        this.result = event;
    }

    public void setScanRequestCode(int scanRequestCode) {
        this.scanRequestCode = scanRequestCode;
    }
}
