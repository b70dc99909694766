/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.quarenia.trade.widget;

class Placeholder {
}
