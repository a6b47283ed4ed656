package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.interfaces.DatabaseRecord;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * JSON class to receive the result of an email change.
 */
class EmailResponse extends DatabaseRecord {
    /**
     * Whether the request was successful or not.
     */
    @JsonProperty("ok")
    public Boolean isOk;

    /**
     * Creates a new EmailResponse.
     */
    private EmailResponse() {
    }
}
