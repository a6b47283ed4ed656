/*
 * Deserialization target for the owner reply; only its "name" value is kept.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.interfaces.DatabaseRecord;

import org.codehaus.jackson.annotate.JsonProperty;

class OwnerResponse extends DatabaseRecord {
  @JsonProperty("name")
  public String name;

  private OwnerResponse() {}
}
