/*
 * Adds nothing to androidx FileProvider and only gives it a separate class name.
 */
package com.norvetra.app.utils;

import androidx.core.content.FileProvider;

public class BuglyFileProvider extends FileProvider {
}
