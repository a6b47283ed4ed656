package com.rentatix.rentatix2;

/**
 * Identifies one item by its index inside an owning ItemGroup. Both values are fixed at
 * construction and never change.
 */
public final class ItemKey {

    // --- VARIABLES --------------------------------------------------------------------------------------------------------

    /** The index that this key represents */
    private final int index;

    /** The group that this key belongs to */
    /* package */ final ItemGroup parent;

    // --- CONSTRUCTOR ------------------------------------------------------------------------------------------------------

    public ItemKey(ItemGroup parent, int index) {
        this.parent = parent;
        this.index = index;
    }

    // --- GETTER -----------------------------------------------------------------------------------------------------------

    /**
     * Gets the index of this key
     * 
     * @return the index
     */
    public final int getIndex() {
        return index;
    }
}
