/*
 * FileProvider subclass that adds no behaviour of its own; everything comes from androidx
 * FileProvider.
 */
package com.cytavel.patrol.business.upgrade;

import androidx.core.content.FileProvider;

public class UpdateFileProvider extends FileProvider {
}
