/*
 * Deserialization target for the share link reply, mapping its "shareLink" value.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.interfaces.DatabaseRecord;

import org.codehaus.jackson.annotate.JsonProperty;

class ShareLinkResponse extends DatabaseRecord {
  @JsonProperty("shareLink")
  public String shareLink;

  private ShareLinkResponse() {}
}
