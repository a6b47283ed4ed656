package com.rentatix.rentatix2.cells;

/**
 * These fire only for animated show and hide; the non-animated paths and hideDetailsNow call none
 * of them.
 */
public interface RowCallback {
    /**
     * Informs this of the full reveal of a row
     */
    void onRowShown(CollectionViewRow row);

    /**
     * Informs this of the start of the hide animation of a row
     */
    void onRowHiding(CollectionViewRow row);

    /**
     * Informs this of the end of the hide animation of a row
     */
    void onRowHidden(CollectionViewRow row);
}
