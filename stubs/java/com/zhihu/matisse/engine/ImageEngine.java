/*
 * Replacement of Matisse's image loader type (see com.zhihu.matisse.Matisse): the system picker
 * loads its own images.
 */
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
