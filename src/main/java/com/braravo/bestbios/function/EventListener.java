package com.braravo.bestbios.function;

/**
 * Receives the refresh events that screens send through MainActivity.eventListener.
 */
public interface EventListener {
    void onEvent(String event);
}
