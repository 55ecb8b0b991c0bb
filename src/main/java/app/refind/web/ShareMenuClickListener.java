/*
 * Handles the share screen's popup menu: each known item picks a URL stored on the activity, or a
 * fixed settings URL, and opens it with the refind scheme through an ACTION_VIEW intent.
 */
package app.refind.web;

import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.selrerio.android.R;
import com.selrerio.android.ShareActivity;

public final class ShareMenuClickListener implements PopupMenu.OnMenuItemClickListener {
  public final ShareActivity activity;

  public ShareMenuClickListener(ShareActivity act) {
    this.activity = act;
  }

  public boolean onMenuItemClick(MenuItem item) {
    int id = item.getItemId();

    String url = null;

    if (id == R.id.action_send_link) {
      url = activity.shareUrl;
    } else if (id == R.id.action_write_comment) {
      url = activity.commentUrl;
    } else if (id == R.id.action_settings) {
      url = "https://app.example/settings/extensions";
    } else if (id == R.id.action_open_link) {
      url = activity.openUrl;
    }

    // Unknown items, and items whose URL is still null, return false so the click is not consumed.
    if (url != null) {
      Uri uri = Uri.parse(url.replaceFirst("https", "refind"));
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      activity.startActivity(intent);
      return true;
    }

    return false;
  }
}
