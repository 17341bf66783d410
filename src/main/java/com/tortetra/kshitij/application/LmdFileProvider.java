/*
 * Adds nothing to FileProvider; all behavior is inherited.
 */
package com.tortetra.kshitij.application;

import androidx.core.content.FileProvider;

public class LmdFileProvider extends FileProvider {

}
