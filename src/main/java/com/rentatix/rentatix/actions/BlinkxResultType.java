/*
 * Jackson type token for List<BlinkxResult>. Subclassing TypeReference keeps the element type
 * available at runtime for readValue.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.addaura.BlinkxResult;

import java.util.List;

import org.codehaus.jackson.type.TypeReference;

final class BlinkxResultType extends TypeReference<List<BlinkxResult>> {
    final BlinkxResponseCallback owner;

    BlinkxResultType(BlinkxResponseCallback blinkxResponseCallback) {
        owner = blinkxResponseCallback;
    }
}
