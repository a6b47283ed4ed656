/*
 * Bundles a list of channels, fixed at construction, with recommended and popular id lists that
 * are attached later through setters and stay null until set. Getters return the stored lists
 * themselves, so callers share them.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.Channel;

import java.util.List;

/**
 * Holds a list of channels together with the recommended and popular channel ids.
 */
public final class ChannelData
{

    private final List<Channel> channels;
    private List<String> recommendedIds;
    private List<String> popularIds;

    public ChannelData(List<Channel> channels)
    {
        super();
        this.channels = channels;
    }

    public List<Channel> getChannels()
    {
        return channels;
    }

    public void setRecommendedIds(List<String> recommendedIds)
    {
        this.recommendedIds = recommendedIds;
    }

    public List<String> getRecommendedIds()
    {
        return recommendedIds;
    }

    public void setPopularIds(List<String> popularIds)
    {
        this.popularIds = popularIds;
    }

    public List<String> getPopularIds()
    {
        return popularIds;
    }
}
