package com.rentatix.rentatix.repository;

/**
 * The kinds of channel lists. The ordinal is stored in rankings.kind, so the order is fixed.
 */
public enum ChannelFlags
{
    MY,
    SUBSCRIBED,
    RECOMMENDED,
    POPULAR
}
