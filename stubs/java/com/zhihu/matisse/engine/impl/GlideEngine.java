/*
 * Replacement of Matisse's Glide image loader (see com.zhihu.matisse.Matisse): the system picker
 * loads its own images.
 */
package com.zhihu.matisse.engine.impl;

import com.zhihu.matisse.engine.ImageEngine;

public class GlideEngine implements ImageEngine {
}
