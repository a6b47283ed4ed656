package com.rentatix.rentatix2;

/**
 * The owner of the items that an ItemKey indexes. ItemKey only holds it as its parent; no member
 * of it is used.
 */
public interface ItemGroup {
}
