/*
 * Converts between a channel id and its share link. buildLink URL-encodes the id into a
 * /subscribe/ path on the configured scheme and host. The static decode splits the link text after
 * the host into an action and a channel id.
 */
package com.rentatix.rentatix.addaura;

import android.net.Uri;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.exceptions.RentatixNumberedException;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Builds channel share links (scheme://host/subscribe/channelId) and decodes the part after the
 * host ("subscribe/channelId") into a Uri answering the "action" and "channelid" query parameters.
 */
public final class ShareLinkDecoder {
    private final String scheme;
    private final String host;

    public ShareLinkDecoder(String scheme, String host) {
        this.scheme = scheme;
        this.host = host;
    }

    public final URL buildLink(String id) throws UnsupportedEncodingException, MalformedURLException {
        // The id is URL-encoded as UTF-8, so a slash inside it cannot add path segments.
        return new URL(scheme, host, "/subscribe/" + URLEncoder.encode(id, "UTF-8"));
    }

    public static Uri decode(String link) throws RentatixNumberedException {
        // null counts as having no parts. split drops trailing empty parts, so "subscribe/" gives
        // one part and a leading slash gives three; both fail the check below.
        String[] parts = link == null ? new String[0] : link.split("/");
        if (parts.length != 2 || parts[0].length() == 0 || parts[1].length() == 0) {
            throw new RentatixNumberedException(R.string.rentatix_receivedSharedAnywhereFailure);
        }
        // Example: "subscribe/abc%2Fd" becomes action "subscribe" and channelid "abc/d".
        return new Uri.Builder().scheme("rentatix").authority("share")
                .appendQueryParameter("action", parts[0])
                .appendQueryParameter("channelid", Uri.decode(parts[1])).build();
    }
}
