package com.quarenia.trade.utils;

import com.quarenia.trade.model.activity.ActivityBean;

/**
 * The operating activity config that ServerDataSync fetched last; null until then, or when the
 * server has none.
 */
public class OperatingActivityCache {

    public static ActivityBean activity;
}
