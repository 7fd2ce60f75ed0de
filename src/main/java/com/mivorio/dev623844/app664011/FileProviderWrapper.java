/*
 * FileProvider subclass that adds no behaviour and inherits everything unchanged.
 */
package com.mivorio.dev623844.app664011;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}
