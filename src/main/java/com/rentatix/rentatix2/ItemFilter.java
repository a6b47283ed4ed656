package com.rentatix.rentatix2;

// - NOTES ----------------------------------------------------------------------------------------------------------------

/**
 * Tests whether a key passes some filtering criteria
 */

public interface ItemFilter {

    // - METHODS --------------------------------------------------------------------------------------------------------------

    /**
     * Tests a key and accepts/rejects it accordingly as defined by the filter
     * 
     * @param key the key to test
     * @return <i>true</i> if the key should be included, <i>false</i> otherwise
     */
    boolean accept(ItemKey key);
}
