/*
 * One entry of a global search page, mapped by Jackson from a type string and a doc object.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.exceptions.RentatixNumberedException;
import com.rentatix.rentatix.interfaces.DatabaseRecord;

import org.codehaus.jackson.annotate.JsonProperty;

final class GlobalSearchItem extends DatabaseRecord {
    @JsonProperty("type")
    public String type;
    @JsonProperty("doc")
    public ActionGlobalSearch.GlobalSearchObject doc;

    private GlobalSearchItem() {
    }

    /**
     * Converts the doc by its type: "aura" gives doc.toAura() and "channel" gives doc.toChannel().
     * Any other type, null included, throws the numbered generic download error, which the search
     * listener reports.
     */
    public final Object resolve() throws RentatixNumberedException {
        if ("aura".equals(this.type)) {
            return this.doc.toAura();
        } else if ("channel".equals(this.type)) {
            return this.doc.toChannel();
        } else {
            throw new RentatixNumberedException(R.string.rentatix_basicDownloadManagerError);
        }
    }
}
