/*
 * Filter that accepts only Aura instances; SearchController registers it for key 102, whose
 * entries SearchResultCallback casts to Aura.
 */
package com.rentatix.rentatix2.loader;

import com.rentatix.rentatix.Aura;

final class AuraFilter implements Filter<Object> {
    final SearchController owner;

    AuraFilter(SearchController controller) {
        owner = controller;
    }

    @Override
    public final boolean accept(Object item) {
        return item instanceof Aura;
    }
}
