package com.quarenia.trade.model.account.vip;

import java.util.List;

/**
 * Plain holder with public fields; code starts at -1 so a value never set can be told apart from a
 * real code.
 */
public class VipUnionData {
    public int code = -1;
    public VipInfo vipInfo;
    public CetTotal cetTotal;
    public List<VipLevel> vipLevel;

}
