package com.baijiayun.liveuibase.providers;

import androidx.core.content.FileProvider;

/**
 * Shares downloaded homework files with the app that opens them (Utils.openFileInSystem).
 */
public class HomeworkProvider extends FileProvider {
}
