/*
 * Admits a channel to the featured view only when its id is in featuredNames; while that list is
 * null, nothing passes.
 */
package com.rentatix.rentatix2.loader;

import com.rentatix.rentatix.Channel;

final class TertiaryFilter implements Filter {

    final ChannelList owner;

    TertiaryFilter(ChannelList owner) {
        this.owner = owner;
    }

    @Override
    public boolean accept(Object object) {
        return owner.featuredNames != null ? owner.featuredNames.contains(((Channel) object).getChannelId()) : false;
    }

}
