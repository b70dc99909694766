/*
 * Has no fields, so Gson ignores any JSON keys it is given for this type.
 */
package com.quarenia.trade.model.account.email;

public class UpdateEmailData {

}
