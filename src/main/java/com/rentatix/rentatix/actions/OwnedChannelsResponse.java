/*
 * Deserialization target for the owned-channels reply, holding one ChannelDoc per channel.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.interfaces.DatabaseRecord;

import java.util.List;

class OwnedChannelsResponse extends DatabaseRecord
{  
  public List<ChannelDoc> results;

  private OwnedChannelsResponse() {}
}
