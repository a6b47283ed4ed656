/*
 * Filter that accepts only Channel instances; SearchController registers it for key 103, whose
 * entries SearchResultCallback casts to Channel.
 */
package com.rentatix.rentatix2.loader;

import com.rentatix.rentatix.Channel;

final class ChannelFilter implements Filter<Object> {
    final SearchController owner;

    ChannelFilter(SearchController searchController) {
        owner = searchController;
    }

    @Override
    public final boolean accept(Object item) {
        return item instanceof Channel;
    }
}
