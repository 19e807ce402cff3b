package com.braravo.bestbios.function;

/**
 * Told when a scroll view has been scrolled to its bottom.
 */
public interface ScrollBottomListener {
    void onScrollBottom();
}
