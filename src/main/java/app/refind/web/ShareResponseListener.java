/*
 * Parses the server's reply for a shared link and stores its id and open, share and comment URLs
 * on the share activity, where ShareMenuClickListener reads them.
 */
package app.refind.web;

import com.selrerio.android.ShareActivity;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;

public final class ShareResponseListener implements Response.Listener {
  public final ShareActivity activity;

  public ShareResponseListener(ShareActivity act) {
    this.activity = act;
  }

  @Override
  public void onResponse(Object response) {
    ShareActivity act = this.activity;
    String responseString = (String) response;
    try {
      JSONObject jsonResp = new JSONObject(responseString);
      // Fields change only when "success" is true and "link_id" is present; otherwise earlier
      // values stay.
      if (jsonResp.has("success")) {
        boolean success = jsonResp.getBoolean("success");
        if (success) {
          if (jsonResp.has("link_id")) {
            act.linkId = jsonResp.getInt("link_id");
            // A URL absent from the reply resets its field to null, which disables that menu item.
            act.openUrl = jsonResp.has("refind_url") ? jsonResp.getString("refind_url") : null;
            act.shareUrl = jsonResp.has("share_url") ? jsonResp.getString("share_url") : null;
            act.commentUrl = jsonResp.has("comment_url") ? jsonResp.getString("comment_url") : null;
          }
        }
      }
    } catch (JSONException e) {
      // Bad JSON is only printed; nothing is shown to the user.
      e.printStackTrace();
    }
  }
}
