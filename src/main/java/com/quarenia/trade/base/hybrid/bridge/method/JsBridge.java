package com.quarenia.trade.base.hybrid.bridge.method;

/**
 * 与H5页面通信的桥接对象的标记接口。
 */
public interface JsBridge {

}
