/*
 * Adds nothing to FileProvider; it only gives that provider a separate class.
 */
package com.quarenia.trade.utils;

import androidx.core.content.FileProvider;

public class BuglyFileProvider extends FileProvider {
}
