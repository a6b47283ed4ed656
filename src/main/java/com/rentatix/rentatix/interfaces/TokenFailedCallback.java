package com.rentatix.rentatix.interfaces;

/**
 * Type of the DataManager's token-failure callback slot (nothing sets or calls it).
 */
public interface TokenFailedCallback {
}
