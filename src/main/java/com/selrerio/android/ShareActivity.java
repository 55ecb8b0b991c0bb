/*
 * Presents a dialog-sized screen for saving a shared link. onResume checks for a session token and
 * a URL in the incoming intent, then setupViews builds the save actions and queues the group list
 * and link info requests, whose callbacks fill in groups, saved state and tags. Users can save to
 * the profile, the reading list or individual groups, and add or remove tags; each action is a
 * request on one lazily created Volley queue. markSaved, showGroups and addTagView are the shared
 * drawing steps, and each can reveal the tags and footer sections. The save, tag and suggestion
 * helpers read views and serverConfig that only setupViews assigns, so they depend on it having
 * run.
 */
package com.selrerio.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.core.content.ContextCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.flexbox.FlexboxLayout;

import com.android.volley.RequestQueue;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import app.api.ReadSoonAddRequest;
import app.api.SaveLinkRequest;

import app.refind.web.AddTagErrorListener;
import app.refind.web.AddTagRequest;
import app.refind.web.AddTagResponseListener;
import app.refind.web.ConnectionErrorListener;
import app.refind.web.DropdownItemClickListener;
import app.refind.web.EmptyTextClickListener;
import app.refind.web.LinkRequestErrorListener;
import app.refind.web.ParamsRequestErrorListener;
import app.refind.web.RemoveTagErrorListener;
import app.refind.web.RemoveTagRequest;
import app.refind.web.RemoveTagResponseListener;
import app.refind.web.SearchTextWatcher;
import app.refind.web.SessionStore;
import app.refind.web.ShareErrorListener;
import app.refind.web.ShareLinkRequest;
import app.refind.web.ShareLinkRequest2;
import app.refind.web.ShareLinkResponseListener;
import app.refind.web.ShareMenuClickListener;
import app.refind.web.ShareResponseListener;
import app.refind.web.ShareUrlRequest;
import app.refind.web.SubmitEditorActionListener;
import app.refind.web.SuggestionErrorListener;
import app.refind.web.SuggestionRequest;
import app.refind.web.SuggestionResponseListener;
import app.refind.web.UrlBuilder;

import model.SaveGroup;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareActivity extends Activity {

    /**
     * Action codes for saveLink, compared with equals, so any value other than SAVE_TO_PROFILE,
     * including null, takes the reading list path.
     */
    public static final Integer SAVE_TO_PROFILE = 0;
    public static final Integer SAVE_TO_READING_LIST = 1;
    /**
     * Built at field initialisation with this activity as context. It supplies the token for the
     * login check in onResume, the cookie header and the save and tag requests.
     */
    public final SessionStore session = new SessionStore(this);

    /**
     * Starts empty so markSavedGroups can iterate safely before the group list arrives;
     * GroupListCallback replaces it.
     */
    public List<SaveGroup> groups = new ArrayList<>();

    public RelativeLayout footerLayout;
    public RelativeLayout tagsLayout;

    public AppCompatAutoCompleteTextView tagInput;

    public String url, title;
    public long timestamp;

    public Intent intent;

    /**
     * URL-encoded form of url, set in onResume before setupViews appends it to the link info query
     * string.
     */
    public String encodedUrl;
    /**
     * Set by LinkInfoCallback, with -1 when the response carries no link_id.
     */
    public int linkId;

    public Handler handler;
    public RequestQueue requestQueue;
    public UrlBuilder serverConfig;

    public LinearLayout groupsContainer;
    public FlexboxLayout tagsContainer;
    public View progressTags;
    /**
     * Stays null until the link info response arrives; markSavedGroups skips flagging while it is
     * null.
     */
    public List<Integer> savedGroupIds;
    public SaveActionHolder readingListAction;
    public SaveActionHolder profileAction;

    /**
     * Each stays null until the link info response sets it, and the overflow menu enables the
     * matching item only when it is non-null.
     */
    public String openUrl, shareUrl, commentUrl;

    public final void setupViews() {
        setContentView(R.layout.activity_save);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // The width is the screen width capped at 1000 px, and the height is three quarters of the
        // screen height capped at 2000 px. A 1080x2400 screen gives min(1080, 1000) = 1000 by
        // min(1800, 2000) = 1800.
        int width = (int) Math.min(displayMetrics.widthPixels * 1.0, 1000);
        int height = (int) Math.min(displayMetrics.heightPixels * 0.75, 2000);

        getWindow().setLayout(width, height);
        setTitle(null);

        // Both fixed actions wrap included layouts in the same SaveActionHolder used for group
        // rows, so markSaved works on all of them.
        profileAction = new SaveActionHolder(findViewById(R.id.layout_save_action_profile));
        readingListAction = new SaveActionHolder(findViewById(R.id.layout_save_action_reading_list));
        footerLayout = findViewById(R.id.layout_footer);
        tagsLayout = findViewById(R.id.layout_tags);
        tagsContainer = findViewById(R.id.tags_container);
        progressTags = findViewById(R.id.progress_tags);
        tagInput = findViewById(R.id.et_tags);
        RelativeLayout friendsLayout = findViewById(R.id.layout_friends);
        LinearLayout friendsContainer = findViewById(R.id.friends_container);
        groupsContainer = findViewById(R.id.layout_save_action_groups);
        TextView interactionCountTextView = findViewById(R.id.tv_interaction_count);

        serverConfig = new UrlBuilder(getString(R.string.web_app_protocol), getString(R.string.web_app_host));

        readingListAction.title.setText(R.string.save_action_reading_list);
        readingListAction.description.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_lock), null, null, null);
        readingListAction.description.setText(R.string.save_action_reading_list_description);
        readingListAction.saveButton.setText(R.string.save);
        readingListAction.saveButton.setOnClickListener(new ReadingListSaveListener(this));

        profileAction.title.setText(R.string.save_action_profile);
        profileAction.description.setText(R.string.save_action_profile_description);
        profileAction.saveButton.setText(R.string.save);
        profileAction.saveButton.setOnClickListener(new ProfileSaveListener(this));
        // Stays hidden unless GroupListCallback sees profile_save_action set to true.
        profileAction.view.setVisibility(View.GONE);

        // Text changes, editor submit, dropdown picks and taps each get their own listener object
        // that holds this activity.
        tagInput.addTextChangedListener(new SearchTextWatcher(this));

        tagInput.setOnEditorActionListener(new SubmitEditorActionListener(this));

        tagInput.setOnItemClickListener(new DropdownItemClickListener(this));

        tagInput.setOnClickListener(new EmptyTextClickListener(this));

        {
            // The group list and link info requests are queued independently and may complete in
            // either order; both callbacks call markSavedGroups to cope with that.
            GroupListCallback listener = new GroupListCallback(this);
            LinkRequestErrorListener errorListener = new LinkRequestErrorListener(this);
            ShareLinkRequest groupListRequest = new ShareLinkRequest(this, serverConfig.scheme + "://" + serverConfig.host + "/api/group/list", listener, errorListener);
            getRequestQueue().add(groupListRequest);
        }

        {
            LinkInfoCallback callback = new LinkInfoCallback(this);
            ParamsRequestErrorListener errorListener = new ParamsRequestErrorListener(this);
            // This relies on onResume having set encodedUrl. Each entry of
            // request_url_status_extras becomes a flag, so entries x and y give
            // ...?url=<encoded>&x=true&y=true.
            String requestUrl = serverConfig.scheme + "://" + serverConfig.host + "/api/link" + "?url=" + encodedUrl;
            String[] extras = getResources().getStringArray(R.array.request_url_status_extras);
            StringBuilder builder = new StringBuilder(requestUrl);

            for (String extra : extras) {
                builder.append("&").append(extra).append("=true");
            }

            requestUrl = builder.toString();

            ShareUrlRequest request = new ShareUrlRequest(this, requestUrl, callback, errorListener);

            getRequestQueue().add(request);
        }

        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing reports RESULT_CANCELED to the caller regardless of any saves already
                // sent.
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        findViewById(R.id.iv_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu menu = new PopupMenu(ShareActivity.this, v);
                menu.setOnMenuItemClickListener(new ShareMenuClickListener(ShareActivity.this));
                Menu menuItems = menu.getMenu();
                getMenuInflater().inflate(R.menu.menu_share, menuItems);
                // Items are enabled from the URL fields each time the menu opens, so a menu opened
                // before the link info response shows all three disabled.
                menuItems.findItem(R.id.action_open_link).setEnabled(openUrl != null);
                menuItems.findItem(R.id.action_send_link).setEnabled(shareUrl != null);
                menuItems.findItem(R.id.action_write_comment).setEnabled(commentUrl != null);
                menu.show();
            }
        });
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Views are not built here but in onResume, so every return to the foreground calls
        // setupViews again, replacing the content view and queuing both requests anew.
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onResume() {
        super.onResume();

        String sessionToken = session.getSessionToken();

        // Without a token, no views are built; the error dialog is the only content, and its OK
        // button finishes the activity.
        if (sessionToken == null) {
            showError("Please first log in inside the Bookmarker app.");
        } else {
            intent = getIntent();
            // The shared text is taken as the URL unchanged; only a missing extra is rejected
            // here.
            this.url = intent.getStringExtra(Intent.EXTRA_TEXT);

            if (this.url == null) {
                showError("Oops. That does not look like a URL.");
            } else {

                try {
                    encodedUrl = URLEncoder.encode(url, "utf-8");
                    // The subject may be null; saveLink later replaces a null title with an empty
                    // string.
                    title = intent.getStringExtra(Intent.EXTRA_SUBJECT);
                    setupViews();
                } catch (UnsupportedEncodingException e) {
                    showError("Oops. That does not look like a URL.");
                }
            }
        }
    }

    public final void showGroups(List<SaveGroup> groups) {
        // Becomes true when any group is already saved, which then reveals the tags and footer
        // sections.
        boolean showActions = false;

        // A null or empty list leaves any existing rows untouched and reveals nothing.
        if (groups == null || groups.isEmpty()) {
        } else {
            LayoutInflater inflater = LayoutInflater.from(this);

            // Clearing first lets the repeated calls from both response callbacks redraw the list
            // instead of appending to it.
            groupsContainer.removeAllViews();
            for (int i = 0; i < groups.size(); i++) {
                final SaveGroup group = groups.get(i);
                // Inflated without attaching, so the row gets the container's layout params and is
                // added explicitly at the end of the loop.
                View view = inflater.inflate(R.layout.layout_save_action, groupsContainer, false);
                final SaveActionHolder holder = new SaveActionHolder(view);

                holder.title.setText(group.name);
                if (group.secret) {
                    holder.description.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_lock), null, null, null);
                }

                if (group.details == null || group.details.length() == 0) {
                    holder.description.setVisibility(View.GONE);
                } else {
                    holder.description.setText(group.details);
                }

                // Already-saved groups get the disabled Saved button and no click handler, so they
                // cannot be saved twice from this screen.
                if (group.saved) {
                    markSaved(holder);
                    showActions = true;
                } else {
                    holder.saveButton.setText(R.string.save);
                    holder.saveButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The request identifies the group by its path. The row is marked
                            // saved right after queuing, before any response, and the result is
                            // left to the response and error listeners.
                            ShareLinkRequest2 groupLinkSaveRequest = new ShareLinkRequest2(
                                    ShareActivity.this,
                                    serverConfig.scheme + "://" + serverConfig.host + "/api/group/link/save",
                                    session.getSessionToken(),
                                    System.getProperty("http.agent"),
                                    new ShareResponseListener(ShareActivity.this),
                                    new ConnectionErrorListener(ShareActivity.this),
                                    group.path);
                            getRequestQueue().add(groupLinkSaveRequest);
                            markSaved(holder);
                        }
                    });
                }

                groupsContainer.addView(view);
            }
        }

        if (showActions) {
            tagsLayout.setVisibility(View.VISIBLE);
            footerLayout.setVisibility(View.VISIBLE);
        }
    }

    public final void markSaved(SaveActionHolder holder) {
        // Disabling the button after swapping its background and text means a second tap sends
        // nothing; forcing it visible covers rows whose button was hidden.
        Drawable backgroundActive = ContextCompat.getDrawable(this, R.drawable.background_button_saved);
        holder.saveButton.setBackground(backgroundActive);
        holder.saveButton.setText(R.string.saved);
        holder.saveButton.setEnabled(false);
        holder.saveButton.setVisibility(View.VISIBLE);

        // Any save reveals the tags and footer sections, so tagging becomes available once the
        // link is saved somewhere.
        tagsLayout.setVisibility(View.VISIBLE);
        footerLayout.setVisibility(View.VISIBLE);
    }

    public final RequestQueue getRequestQueue() {
        // Created on first use and reused for the activity's lifetime, so every request shares one
        // queue.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }

        return requestQueue;
    }

    public final void showError(String message) {
        // Skipping while finishing avoids showing a dialog on an activity that is already closing.
        if (isFinishing()) {
            return;
        }
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ShareActivity.this);
        // The dialog is cancelable, so Back dismisses it and leaves the activity open; only OK
        // calls finish.
        alertDialogBuilder.setCancelable(true).setMessage(message).setPositiveButton(
                android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                }
        ).setIcon(R.drawable.icon_128).show();
    }

    // Flags the groups the link is already saved to, then redraws them.
    public static void markSavedGroups(ShareActivity activity) {
        if (activity.savedGroupIds != null) {
            for (SaveGroup group : activity.groups) {
                if (activity.savedGroupIds.contains(group.id)) {
                    group.saved = true;
                }
            }
        }
        activity.showGroups(activity.groups);
    }

    public static void saveLink(ShareActivity activity, Integer action) {
        // Stores reload=true in the MyPrefsFile preferences before sending; commit writes it
        // synchronously on the calling thread.
        activity.session.context.getSharedPreferences("MyPrefsFile", 0).edit().putBoolean("reload", true).commit();
        String sessionToken = activity.session.getSessionToken();
        // A null title is replaced with an empty string, and the replacement persists on the
        // activity for later saves.
        if (activity.title == null) {
            activity.title = "";
        }
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("user_url", activity.url);
            jsonParams.put("user_title", activity.title);
            jsonParams.put("client", "android");
            jsonParams.put("client_version", "4.4.14");

            ShareLinkResponseListener saveLinkCallback = new ShareLinkResponseListener(activity);
            ShareErrorListener saveLinkErrorCallback = new ShareErrorListener(activity);
            StringRequest saveLinkRequest;
            // Only SAVE_TO_PROFILE selects SaveLinkRequest; every other value goes to
            // ReadSoonAddRequest. Both requests share the same response and error listeners.
            if (SAVE_TO_PROFILE.equals(action)) {
                saveLinkRequest = new SaveLinkRequest(
                        activity.serverConfig,
                        activity.url,
                        activity.title,
                        sessionToken,
                        System.getProperty("http.agent"),
                        saveLinkCallback,
                        saveLinkErrorCallback);

            } else {
                saveLinkRequest = new ReadSoonAddRequest(
                        activity.serverConfig,
                        activity.url,
                        activity.title,
                        sessionToken,
                        System.getProperty("http.agent"),
                        saveLinkCallback,
                        saveLinkErrorCallback);
            }

            activity.getRequestQueue().add(saveLinkRequest);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    public static void loadTags(ShareActivity activity, JSONObject object) {
        // The method runs if either key exists. Each array is read in its own try, so a missing or
        // malformed one is skipped without losing the other.
        if (object.has("user_tags") || object.has("top_tags")) {
            try {
                // Top tags are read-only and user tags are removable. Because addTagView inserts
                // at index 0, the last added appears first: top [a, b] and user [c] display as c,
                // b, a.
                JSONArray topTagsArray = object.getJSONArray("top_tags");
                for (int index = 0; index < topTagsArray.length(); index++) {
                    JSONObject tagObject = topTagsArray.getJSONObject(index);
                    String tag = tagObject.getString("name");
                    activity.addTagView(tag, false);
                }
            } catch (JSONException e) {
            }

            try {
                JSONArray userTagsArray = object.getJSONArray("user_tags");
                for (int index = 0; index < userTagsArray.length(); index++) {
                    JSONObject tagObject = userTagsArray.getJSONObject(index);
                    String tag = tagObject.getString("name");
                    activity.addTagView(tag, true);
                }
            } catch (JSONException e) {
            }
        }
    }

    public static void saveTags(final ShareActivity activity, String tagGroups) {
        // The input splits on commas, then semicolons, and each piece becomes a removable tag
        // view, so "x;y,z" adds x, y and z. The unsplit string is sent as one AddTagRequest.
        String[] tagGroupsArray = tagGroups.split(",");
        for (String tagGroup : tagGroupsArray) {
            String[] tags = tagGroup.split(";");
            for(String tag : tags) {
                activity.addTagView(tag, true);
            }
        }
        // The input is cleared after the views are added, so the text is not resubmitted.
        activity.tagInput.setText(null);

        String url = activity.serverConfig.scheme + "://" + activity.serverConfig.host + "/api/link" + "/tag/save.json";
        AddTagResponseListener callback = new AddTagResponseListener();
        AddTagErrorListener errorListener = new AddTagErrorListener(activity);
        AddTagRequest request = new AddTagRequest(
                activity,
                url,
                activity.session.getSessionToken(),
                System.getProperty("http.agent"),
                callback,
                errorListener,
                tagGroups);

        activity.getRequestQueue().add(request);
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void addTagView(String tag, boolean editable) {
        LayoutInflater inflater = LayoutInflater.from(this);
        final TextView tagView = (TextView) inflater.inflate(R.layout.tag_text_view, tagsContainer, false);
        tagView.setText(tag);

        if (editable) {
            Drawable icon = ContextCompat.getDrawable(this, R.drawable.ic_remove);
            icon.setBounds(0, 1, 0, 0);
            tagView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, icon, null);
            // A touch-down anywhere on a removable tag removes it, not only on the icon. The view
            // is dropped locally before the remove request is sent, and returning true consumes
            // the event.
            tagView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        tagsContainer.removeView(tagView);

                        String url = serverConfig.scheme + "://" + serverConfig.host + "/api/link" + "/tag/remove.json";
                        RemoveTagResponseListener callback = new RemoveTagResponseListener();
                        RemoveTagErrorListener errorListener = new RemoveTagErrorListener(ShareActivity.this);
                        RemoveTagRequest request = new RemoveTagRequest(
                                ShareActivity.this,
                                url,
                                ShareActivity.this.session.getSessionToken(),
                                System.getProperty("http.agent"),
                                callback,
                                errorListener,
                                tag);

                        ShareActivity.this.getRequestQueue().add(request);

                        return true;
                    }
                    return false;
                }
            });
        }

        // Inserting at index 0 puts the newest tag first in the container.
        tagsContainer.addView(tagView, 0);

        // Only removable tags reveal the sections; read-only top tags stay hidden until something
        // else reveals them.
        if (editable) {
            tagsLayout.setVisibility(View.VISIBLE);
            footerLayout.setVisibility(View.VISIBLE);
        }
    }

    public static void fetchTagSuggestions(ShareActivity activity) {
        String prefix;
        try {
            // The text is URL-encoded before the emptiness check. An empty field closes the
            // dropdown and clears its adapter instead of sending a request.
            prefix = URLEncoder.encode(activity.tagInput.getText().toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            activity.tagInput.setAdapter(null);
            return;
        }
        if (prefix.isEmpty()) {
            activity.tagInput.dismissDropDown();
            activity.tagInput.setAdapter(null);
        } else {
            activity.progressTags.setVisibility(View.VISIBLE);

            SuggestionResponseListener callback = new SuggestionResponseListener(activity);
            SuggestionErrorListener errorListener = new SuggestionErrorListener(activity);
            String version = "1";
            // For example, input "my tag" encodes to "my+tag", giving
            // .../api/hashtags/suggestions?version=1&prefix=my+tag.
            String url = activity.serverConfig.scheme + "://" + activity.serverConfig.host + "/api/hashtags/suggestions" + "?version=" + version + "&prefix=" + prefix;
            SuggestionRequest request = new SuggestionRequest(activity, url, callback, errorListener);
            activity.getRequestQueue().add(request);
        }
    }

    /**
     * Finds the title, description and save button inside one action row, so every layout passed
     * in must contain those ids.
     */
    public final class SaveActionHolder {
        public final View view;
        public final TextView title;
        public final TextView description;
        public final Button saveButton;

        public SaveActionHolder(View view) {
            this.view = view;
            ConstraintLayout layout = view.findViewById(R.id.layout_title);
            this.title = view.findViewById(R.id.tv_title);
            this.description = view.findViewById(R.id.tv_description);
            this.saveButton = view.findViewById(R.id.btn_save);
            view.findViewById(R.id.separator_bottom);
        }
    }

    public static ArrayList buildSuggestionLabels(ShareActivity activity, JSONArray suggestions) {
        // One label is built per entry that parses; an entry without a string "name" throws and is
        // skipped by the catch.
        ArrayList suggestionLabels = new ArrayList(suggestions.length());

        for (int index = 0; index < suggestions.length(); index++) {
            try {
                JSONObject tagObject = suggestions.getJSONObject(index);
                String tagName = (String) tagObject.get("name");
                String countLabel;
                // A null or absent count becomes 0, and a null rendered_count becomes "". Name
                // "java" with count 12 and rendered_count "12" gives "java (12)"; with count 0 it
                // gives "java (" plus the add_tag string plus ")".
                Integer count = tagObject.isNull("count") ? 0 : (Integer) tagObject.get("count");
                if (tagObject.isNull("rendered_count")) {
                    countLabel = "";
                } else {
                    countLabel = (String) tagObject.get("rendered_count");
                }
                if (count > 0) {
                    suggestionLabels.add(tagName + " (" + countLabel + ")");
                } else {
                    suggestionLabels.add(tagName + " (" + activity.getString(R.string.add_tag) + ")");
                }
            } catch (JSONException e) {
            }
        }

        return suggestionLabels;
    }

    // Copies the given headers and adds the session cookie.
    public static HashMap buildRequestHeaders(ShareActivity activity, Map customHeaders) {
        HashMap headers = new HashMap(customHeaders);
        // Any Cookie entry already in customHeaders is replaced, not merged.
        headers.put("Cookie", "rack.session=" + activity.session.getSessionToken());

        return headers;
    }
}
