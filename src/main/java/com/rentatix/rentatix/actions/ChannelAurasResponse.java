/*
 * Deserialization target for the auras-by-channel reply; only its "results" list is read.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.interfaces.DatabaseRecord;

import java.util.List;

class ChannelAurasResponse extends DatabaseRecord
{
  public List<Aura> results;

  private ChannelAurasResponse() {}
}
