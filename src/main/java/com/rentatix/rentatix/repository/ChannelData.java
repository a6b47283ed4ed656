package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.Channel;

import java.util.List;

/**
 * Holds a list of channels together with link ids and aura ids.
 */
public final class ChannelData
{

    private final List<Channel> channels;
    private List<String> linkIds;
    private List<String> auraIds;

    public ChannelData(List<Channel> channels)
    {
        super();
        this.channels = channels;
    }

    public List<Channel> getChannels()
    {
        return channels;
    }

    public void setLinkIds(List<String> linkIds)
    {
        this.linkIds = linkIds;
    }

    public List<String> getLinkIds()
    {
        return linkIds;
    }

    public void setAuraIds(List<String> channelIds)
    {
        this.auraIds = channelIds;
    }

    public List<String> getAuraIds()
    {
        return auraIds;
    }
}
