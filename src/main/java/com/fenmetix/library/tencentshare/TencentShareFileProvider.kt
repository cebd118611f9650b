/*
 * FileProvider subclass that gives the sharing library its own provider class.
 */
package com.fenmetix.library.tencentshare

import androidx.core.content.FileProvider

class TencentShareFileProvider : FileProvider()
