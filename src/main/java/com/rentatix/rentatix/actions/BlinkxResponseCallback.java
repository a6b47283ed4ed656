/*
 * Receives the reply to the Blinkx search request and ends the owning action. A successful body is
 * parsed as a JSON string into a list of BlinkxResult, using the action's shared object mapper,
 * and the list is delivered. Transport errors and parse failures both end the action through
 * reportError.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.request.Callback;

import java.io.IOException;
import java.util.List;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;

final class BlinkxResponseCallback implements Callback {
    final BlinkxSearchAction owner;

    BlinkxResponseCallback(BlinkxSearchAction blinkxSearchAction) {
        owner = blinkxSearchAction;
    }

    @Override
    public final void onError(int code) {
        owner.reportError(code);
    }

    @Override
    public final void onSuccess(Object result) {
        try {
            // The result is cast to String, so the request must hand over the raw body. The
            // BlinkxResultType token carries the element type, which a plain class literal cannot
            // express for a generic list.
            owner.deliverResult((List) owner.dataManager.getObjectMapper().readValue((String) result, new BlinkxResultType(this)));
        } catch (JsonParseException | JsonMappingException ignored) {
            owner.reportError(R.string.rentatix_basicDownloadManagerError);
        } catch (IOException e) {
            owner.reportError(R.string.rentatix_basicDownloadManagerError);
        }
    }
}
