/*
 * Builds Android intents that share a link by e-mail, SMS or a web share page.
 * createShareLinkIntent first builds the link for an id from the app's scheme and host strings,
 * then hands it to createShareIntent, which chooses the intent by mode.
 */
package com.rentatix.rentatix2.loader;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.addaura.ShareLinkDecoder;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

/** Utility methods for building Intent objects used for sharing */
public final class ShareIntents {
    
    public static Intent createShareLinkIntent(String id, Context context, int mode) throws UnsupportedEncodingException, MalformedURLException {

        // ShareLinkDecoder gets the scheme and host from string resources and builds the URL for
        // the id.
        URL shareLink = new ShareLinkDecoder(
                context.getString(R.string.rentatix_share_link_scheme),
                context.getString(R.string.rentatix_share_link_host)
                ).buildLink(id);
        return createShareIntent(shareLink.toString(), context, mode);
    }
    
    /**
     * Method for creating intent for the passed in share link
     * @param link The link
     * @param context Context
     * @param mode Share target: 1 e-mail, 2 SMS, 3 Twitter, 4 Facebook
     */
    public static Intent createShareIntent(String link, Context context, int mode) throws UnsupportedEncodingException, MalformedURLException {
        Intent intent = null;
        String shareLinkText = "";
        switch (mode) {
            case 1:
                // The e-mail message resource is a format string, and the link fills its
                // placeholder.
                shareLinkText = String.format(context.getString(R.string.rentatix_share_email_message), link);
                intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("plain/text");
                intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.rentatix_share_email_subject));
                intent.putExtra(Intent.EXTRA_TEXT, shareLinkText);
	            // setFlags replaces all flags with the no-animation flag, as in every branch.
	            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                break;
            case 2:
                shareLinkText = context.getString(R.string.rentatix_share_sms_message) + " " + link;
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setType("vnd.android-dir/mms-sms");
                intent.putExtra("sms_body", shareLinkText);
                intent.putExtra("exit_on_sent", true);
	            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                break;
            case 3:
                String tweetMessage = context.getString(R.string.rentatix_share_tweet_message);                    
                // Only the tweet message is URL-encoded, as UTF-8, which is where
                // UnsupportedEncodingException can come from. The link is appended as is, after a
                // literal exclamation mark.
                shareLinkText = "http://www.twitter.com/share/?text=" + URLEncoder.encode(tweetMessage, "UTF-8") + "!&url=" + link + "&via=exampleapp" ;
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(shareLinkText));
	            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                break;
                
            case 4:
                // The link is appended to the share page address without encoding.
                shareLinkText = "http://www.facebook.com/sharer.php?u=" + link;
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(shareLinkText));
	            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                break;
            // Any other mode leaves intent null, so callers must check the result.
            default:
                
        }
        return intent;
    }


}
