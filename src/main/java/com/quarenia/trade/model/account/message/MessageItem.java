package com.quarenia.trade.model.account.message;

/**
 * One message of a MessageData page. No file reads its fields yet, so it holds none.
 */
public class MessageItem {
}
