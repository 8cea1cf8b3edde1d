/*
 * Hands a tapped link to another app through UrlIntents and tells the user in a dialog when that
 * fails.
 */
package com.cyvotia.app367194.activity;

import com.cyvotia.app367194.R;
import com.cyvotia.app367194.url.UrlHandler;
import com.cyvotia.app367194.url.UrlIntents;
import com.cyvotia.app367194.util.Dialogs;

/**
 * Opens a link and shows an error dialog if it could not be opened.
 */
final class ExternalLinkHandler implements UrlHandler {
  private WebViewActivity activity;

  ExternalLinkHandler(WebViewActivity activity) {
    this.activity = activity;
  }
  
  /**
   * The activity serves as the context for both the intent and the dialog.
   */
  @Override
  public final void handle(String url) {
    // When openUrl returns false, the url_link_error_message string is shown in an error dialog.
    // Nothing is retried.
    if (!UrlIntents.openUrl(activity, url))
      Dialogs.showErrorDialog(activity, activity.getString(R.string.url_link_error_message));
  }
}
