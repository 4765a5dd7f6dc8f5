/*
 * Subclasses FileProvider without adding anything, so the app has its own provider class.
 */
package com.galretec.utils;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
