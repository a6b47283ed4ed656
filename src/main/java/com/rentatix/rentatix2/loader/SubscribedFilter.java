/*
 * Admits a channel to the subscribed view only when its id is in secondaryNames; while that list
 * is null, nothing passes.
 */
package com.rentatix.rentatix2.loader;

import com.rentatix.rentatix.Channel;

final class SubscribedFilter implements Filter {

    final ChannelList owner;

    SubscribedFilter(ChannelList owner) {
        this.owner = owner;
    }

    @Override
    public boolean accept(Object object) {
        return owner.secondaryNames != null ? owner.secondaryNames.contains(((Channel) object).getChannelId()) : false;
    }

}
