/*
 * Wraps one channel from the owned-channels reply, whose JSON carries it under the "doc" key.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.interfaces.DatabaseRecord;

import org.codehaus.jackson.annotate.JsonProperty;

final class ChannelDoc  extends DatabaseRecord {
  @JsonProperty("doc")
  public Channel channel;

  private ChannelDoc() {}
}
