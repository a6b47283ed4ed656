/*
 * Orders channels for the popular view, key 7, by descending update time.
 */
package com.rentatix.rentatix2.loader;

import com.rentatix.rentatix.Channel;

import java.util.Comparator;

/**
 * Channels with a higher popularity come first in the ordering.
 * Ties are broken by a hash of the channel id and name.
 */
final class PopularityComparator implements Comparator {

    final ChannelList owner;

    PopularityComparator(ChannelList owner) {
        this.owner = owner;
    }

    @Override
    public final int compare(Object object1, Object object2) {
        Channel chan1 = (Channel) object1;
        Channel chan2 = (Channel) object2;
        int ret = 0;
        if (chan1.getUpdateTime() == chan2.getUpdateTime()) {
            int hash1 = 17;
            // Each hash is 17*(289 + id hash) + name hash, with a null id or name counted as 0.
            // Equal hashes compare as 0, and the TreeSet then keeps only one of the two channels.
            hash1 = 17 * hash1 + (chan1.getChannelId() == null ? 0 : chan1.getChannelId().hashCode());
            hash1 = 17 * hash1 + (chan1.getName() == null ? 0 : chan1.getName().hashCode());
            int hash2 = 17;
            hash2 = 17 * hash2 + (chan2.getChannelId() == null ? 0 : chan2.getChannelId().hashCode());
            hash2 = 17 * hash2 + (chan2.getName() == null ? 0 : chan2.getName().hashCode());
            ret = Integer.compare(hash1, hash2);
        } else {
            // Subtracting chan1's time from chan2's gives a positive result when chan2 is newer,
            // so newer channels sort first.
            ret = chan2.getUpdateTime() - chan1.getUpdateTime();
        }
        return ret;
    }

}
