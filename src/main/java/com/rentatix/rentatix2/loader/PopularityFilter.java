/*
 * Admits a channel to the popular view only when its update time is strictly above minPopularity,
 * so computeMinPopularity must run first.
 */
package com.rentatix.rentatix2.loader;

import com.rentatix.rentatix.Channel;

final class PopularityFilter implements Filter {

    final ChannelList owner;

    PopularityFilter(ChannelList owner) {
        this.owner = owner;
    }

    @Override
    public boolean accept(Object object) {
        return ((Channel) object).getUpdateTime() > owner.minPopularity;
    }

}
