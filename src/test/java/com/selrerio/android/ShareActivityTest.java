/*
 * Each test starts a BackendServer from its seed file in @Before and stops it in @After, so
 * server-side changes never carry over to the next test. Most tests launch ShareActivity through
 * share(), which stores a session token in preferences and sends an ACTION_SEND intent. They then
 * poll with until() while the main looper delivers the server's replies. Results are read from the
 * views (rows, chips, dialogs, menus) and from the server's maps under its lock through kept().
 * The last tests call callbacks, label builders and request classes directly with hand-written
 * JSON, without the network.
 */
package com.selrerio.android;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.*;
import android.view.inputmethod.EditorInfo;
import android.widget.*;

import app.refind.web.*;
import backend.BackendServer;
import com.android.volley.Request;
import com.android.volley.RequestQueue;

import java.time.Duration;
import java.util.*;
import java.util.function.*;

import org.json.JSONArray;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** Sharing, saving, tags and the menu through ShareActivity on the backend stand-in, then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    /**
     * LINK is already on the server as link 100, with saved marks and tags. NEW starts unsaved:
     * its tags area is hidden and its menu link entries are disabled until a save. TOKEN maps to
     * user 1, and tests remove it from server.sessions to end the session while the app keeps
     * sending it.
     */
    static final String LINK = "https://example.com/articles/slow-reading", NEW = "https://example.com/new-article",
            TOKEN = "alice-session-token";
    /**
     * Replaced in start() for every test; the tests read it only through kept() or its
     * synchronized methods.
     */
    BackendServer server;
    /**
     * Filled by the listener attached in share(). JUnit makes a new instance per test, so it
     * starts empty each time. Requests queued during setup(), before the listener exists, are
     * never in it.
     */
    final List<Request<?>> sent = new ArrayList<>();

    /**
     * start() stops any server still running and reloads the seed, so every test sees the same
     * initial links, groups and sessions.
     */
    @Before public void start() { server = BackendServer.start(); }
    /**
     * Stopping frees the web_app_host port for the next test's server.
     */
    @After public void stop() { BackendServer.stop(); }

    @Test public void sharedLinkShowsRowsSavedMarksAndTags() throws Exception {
        ShareActivity a = share(TOKEN, LINK);
        // Link info and group list come back as separate replies in either order, so the wait
        // needs both the saved group ids and the two group rows.
        until(() -> a.savedGroupIds != null && a.groupsContainer.getChildCount() == 2);
        assertEquals(List.of("Reading list:Save", "Profile:Saved", "Reading Club:Saved", "Family:Save"), rows(a));
        // The user's own tags come first, then other users' top tags.
        assertEquals(List.of("essays", "reading", "habits", "books"), chips(a));
        // Index 2 of the relative drawables is the end drawable; the fourth chip, a top tag, has
        // none.
        assertNull(((TextView) a.tagsContainer.getChildAt(3)).getCompoundDrawablesRelative()[2]); // top tags stay

        // Storing a null string removes the key from SharedPreferences, so this activity starts
        // with no session.
        assertEquals("Please first log in inside the Bookmarker app.", dialogOf(share(null, LINK)));
        // Without EXTRA_TEXT there is no URL to look up, which gives the URL error.
        assertEquals("Oops. That does not look like a URL.", dialogOf(share(TOKEN, null)));
    }

    @Test public void saveReachesServerAndMarksRow() throws Exception {
        ShareActivity a = share(TOKEN, NEW);
        until(() -> a.savedGroupIds != null && a.groupsContainer.getChildCount() == 2);
        // The tags area stays hidden while the link is unsaved.
        assertEquals(View.GONE, a.tagsLayout.getVisibility());
        a.readingListAction.saveButton.performClick();
        // Both areas appear as soon as the button is clicked, before any reply arrives.
        assertEquals(List.of(View.VISIBLE, View.VISIBLE), List.of(a.tagsLayout.getVisibility(), a.footerLayout.getVisibility()));
        // linkId becomes positive only when the server's save reply is delivered.
        until(() -> a.linkId > 0);
        BackendServer.Link link = server.linkByUrl(NEW);
        // The title is the EXTRA_SUBJECT set in share().
        assertTrue(kept(s -> link.id == a.linkId && link.readingList.equals(Set.of(1)) && link.title.equals("A new article")));
        // Child 1 of the group rows is Family; on the server it maps group 11 to user 1, the one
        // who saved it.
        a.groupsContainer.getChildAt(1).findViewById(R.id.btn_save).performClick();
        until(() -> kept(s -> link.groups.equals(Map.of(11, 1))));
        assertEquals(List.of("Reading list:Saved", "Profile:Save", "Reading Club:Save", "Family:Saved"), rows(a));

        // kept() is used for its side effect under the server lock and its result is ignored. The
        // app still holds the token, so its next request has no valid session.
        kept(s -> s.sessions.remove(TOKEN) != null); // the session ended on the server
        a.profileAction.saveButton.performClick();
        // The server answers the profile save with login_required, which the activity turns into
        // the login message.
        assertEquals(a.getString(R.string.err_login_required), dialogOf(a));
        assertTrue(kept(s -> link.profile.isEmpty()));
    }

    @Test public void tagsSuggestAddAndRemove() throws Exception {
        ShareActivity a = share(TOKEN, LINK);
        until(() -> a.tagsContainer.getChildCount() == 4);
        AutoCompleteTextView in = a.tagInput;
        in.setText("h");
        in.setText("ha");
        // idle() runs only tasks already due, so the delayed request has not gone out yet.
        shadowOf(getMainLooper()).idle();
        assertEquals(0, count(SuggestionRequest.class)); // not before 500 ms
        // idleFor moves the paused looper's clock forward 500 ms, which releases the one pending
        // request.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1, count(SuggestionRequest.class)); // two keystrokes, one request
        until(() -> in.getAdapter() != null);
        // The server returns an unmatched prefix as a suggestion with count 0, which gets the
        // add-tag label.
        assertEquals("ha (add tag)", in.getAdapter().getItem(0));
        View item = ((ArrayAdapter<?>) in.getAdapter()).getView(0, null, a.tagsContainer);
        // The listener gets the row view and its position; the AdapterView argument is null here.
        in.getOnItemClickListener().onItemClick(null, item, 0, 0);
        // Semicolons and commas separate tags, so this one entry submits a, b and c.
        in.setText("a;b,c");
        in.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // New chips go in front, so the last tag entered comes first.
        assertEquals(List.of("c", "b", "a", "ha", "essays"), chips(a).subList(0, 5));
        // The two seeded tags stay next to the four added ones.
        until(() -> kept(s -> s.tagsOf(100, 1).equals(Set.of("reading", "essays", "ha", "a", "b", "c"))));

        // A bare ACTION_DOWN on chip 2, which is "a", removes it; no ACTION_UP is needed.
        a.tagsContainer.getChildAt(2).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertFalse(chips(a).contains("a"));
        until(() -> kept(s -> !s.tagsOf(100, 1).contains("a")));

        in.setText("");
        in.performClick(); // a truly empty box clears the list and sends nothing
        assertNull(in.getAdapter());
        in.setText(" ");
        in.performClick(); // a blank box asks for all of the user's tags
        // The server trims the blank prefix to empty and returns every tag of the user. "reading"
        // has the lowest possible count and sorts after b, c, essays and ha alphabetically, so the
        // stable sort by count leaves it last.
        until(() -> in.getAdapter() != null && in.getAdapter().getCount() == 5);
        assertEquals("reading (1)", in.getAdapter().getItem(4));

        kept(s -> s.sessions.remove(TOKEN) != null);
        in.setText("x");
        in.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Tag saving gets a 401 without a session, and the activity shows the connection message
        // here, not the login one.
        assertEquals("No response. Are you connected to the internet?", dialogOf(a));
    }

    @Test public void menuOpensServerUrlsInAppAndCloseCancels() throws Exception {
        ShareActivity a = share(TOKEN, NEW);
        // Only the link info is awaited, since the menu does not depend on group rows.
        until(() -> a.savedGroupIds != null);
        // Before a save only the fourth entry, the settings page, is enabled.
        assertEquals(List.of(false, false, false, true), enabled(openMenu(a).getMenu()));
        a.readingListAction.saveButton.performClick();
        // openUrl is filled from the save reply.
        until(() -> a.openUrl != null);
        PopupMenu popup = openMenu(a);
        assertEquals(List.of(true, true, true, true), enabled(popup.getMenu()));
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            // Each click must report itself handled and start one ACTION_VIEW activity, which
            // getNextStartedActivity then takes off the queue.
            assertTrue(shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(i)));
            Intent view = shadowOf(a).getNextStartedActivity();
            opened.add(view.getAction() + " " + view.getData());
        }
        // The first three are the server's refind_url, share_url and comment_url for the saved
        // link; the last is a settings page on the same base.
        String v = Intent.ACTION_VIEW + " refind://app.example/", link = v + "links/" + a.linkId;
        assertEquals(List.of(link, link + "/share", link + "/comments", v + "settings/extensions"), opened);

        a.findViewById(R.id.iv_close).performClick();
        assertTrue(a.isFinishing() && shadowOf(a).getResultCode() == Activity.RESULT_CANCELED);
    }

    @Test public void linkInfoAndGroupListHandleErrorsAndPartialReplies() throws Exception {
        ShareActivity a = share(TOKEN, NEW);
        // Waiting first lets the activity's own replies land before the hand-made ones below
        // change its state.
        until(() -> a.savedGroupIds != null && a.groupsContainer.getChildCount() == 2);
        LinkInfoCallback info = new LinkInfoCallback(a);
        // reply() sees only dialogs opened synchronously by the call.
        assertEquals(a.getString(R.string.err_login_required), reply(() -> info.onResponse(j("{'success':false,'login_required':true}"))));
        assertEquals("Gone", reply(() -> info.onResponse(j("{'error':{'message':'Gone'}}"))));
        // A failure with neither login_required nor a message opens no dialog.
        assertNull(reply(() -> info.onResponse(j("{'success':false}"))));
        // A group_saved entry without "id" makes the whole reply unreadable.
        assertEquals("Response error", reply(() -> info.onResponse(j("{'success':true,'group_saved':[{'gid':10}]}"))));
        assertNull(reply(() -> info.onResponse(j("{'success':true,'starred':'yes','share_url':'https://s'}"))));
        // A reply without link_id leaves linkId at -1.
        assertEquals(-1, a.linkId);
        assertEquals(List.of(), a.savedGroupIds);
        // Only share_url was present, so the other two URLs stay null.
        assertEquals(Arrays.asList(null, "https://s", null), Arrays.asList(a.openUrl, a.shareUrl, a.commentUrl));

        // A group list after the link info gets its saved marks; one incomplete group drops the whole reply.
        info.onResponse(j("{'success':true,'group_saved':[{'id':11}]}"));
        GroupListCallback groups = new GroupListCallback(a);
        // %<d reuses the previous argument, so group 11 is named G11. The trailing %s adds or
        // leaves out the shared field.
        String list = j("{'success':true,'groups':[%s]}"), group = j("{'id':%d,'name':'G%<d','path':'p','secret':false,'details':''%s}");
        // The info reply above marked group 11 as saved, so only G11 shows Saved.
        groups.onResponse(String.format(list, String.format(group, 11, j(",'shared':true")) + "," + String.format(group, 12, j(",'shared':false"))));
        // subList(2, 4) skips the reading list and profile rows.
        assertEquals(List.of("G11:Saved", "G12:Save"), rows(a).subList(2, 4));
        groups.onResponse(String.format(list, String.format(group, 13, "")));
        // A login_required group list opens no dialog.
        assertNull(reply(() -> groups.onResponse(j("{'success':false,'login_required':true}"))));
        assertEquals(List.of("G11:Saved", "G12:Save"), rows(a).subList(2, 4));
    }

    @Test public void suggestionLabelsShowCountOrAddTagAndSkipBadEntries() throws Exception {
        // The activity is only created, without an intent, and serves as the Context argument.
        ShareActivity a = Robolectric.buildActivity(ShareActivity.class).create().get();
        JSONArray in = new JSONArray(j("[{'name':'java','count':12,'rendered_count':'12'},{'name':'new','count':0},"
                + "{'name':'bare','count':null},'oops',{'count':3},{'name':'go','count':2,'rendered_count':'2'}]"));
        // A positive count shows rendered_count, and count 0 or null becomes "(add tag)". The bare
        // string and the nameless object are skipped.
        assertEquals(List.of("java (12)", "new (add tag)", "bare (add tag)", "go (2)"), ShareActivity.buildSuggestionLabels(a, in));
    }

    @Test public void requestsSendTheSessionCookieAndTheirParams() {
        prefs().putString("sessionToken", TOKEN).commit();
        ShareActivity a = Robolectric.buildActivity(ShareActivity.class).create().get();
        // url is set directly because no share intent supplies it.
        a.url = NEW;
        String cookie = "rack.session=" + TOKEN;
        assertEquals(Map.of("Cookie", cookie), new ShareUrlRequest(a, "http://h/api/link", null, null).getHeaders());
        assertEquals(Map.of("Cookie", cookie), new ShareLinkRequest(a, "http://h/api/group/list", null, null).getHeaders());
        // Other headers are kept, and an existing Cookie is replaced with the session's.
        assertEquals(Map.of("Accept", "json", "Cookie", cookie), ShareActivity.buildRequestHeaders(a, Map.of("Accept", "json", "Cookie", "old")));

        AddTagRequest add = new AddTagRequest(a, "http://h/add", TOKEN, "Agent", null, null, "a;b");
        RemoveTagRequest remove = new RemoveTagRequest(a, "http://h/remove", TOKEN, "Agent", null, null, "b");
        ShareLinkRequest2 group = new ShareLinkRequest2(a, "http://h/group", TOKEN, "Agent", null, null, "family");
        // The given agent gets a fixed client and version suffix appended.
        assertEquals(Map.of("Cookie", cookie, "User-Agent", "Agent Acme Android (4.4.14)"), add.getHeaders());
        assertEquals(List.of("a;b", "b"), List.of(add.getParams().get("text"), remove.getParams().get("text")));
        assertEquals(List.of("android", "android"), List.of(add.getParams().get("client"), remove.getParams().get("client")));
        // The activity has no link id yet, so neither tag request sends link_id.
        assertFalse(add.getParams().containsKey("link_id") || remove.getParams().containsKey("link_id"));
        // Without a link id the group save sends the activity's url instead.
        assertEquals(Map.of("path", "family", "client", "android", "client_version", "4.4.14", "url", NEW), group.getParams());
        // getParams() reads the activity each time it runs, so requests built earlier pick up this
        // change.
        a.linkId = 7;
        assertEquals(List.of("7", "7"), List.of(add.getParams().get("link_id"), remove.getParams().get("link_id")));
        // Once there is a link id, the group save sends link_id and leaves out url.
        assertEquals(Map.of("path", "family", "client", "android", "client_version", "4.4.14", "link_id", "7"), group.getParams());
    }

    /**
     * The preferences file and mode the tests write the session token into; mode 0 is
     * MODE_PRIVATE.
     */
    static SharedPreferences.Editor prefs() { return RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", 0).edit(); }

    /** Starts ShareActivity as the system does, with this session and shared text (null: none). */
    ShareActivity share(String session, String text) {
        prefs().putString("sessionToken", session).commit();
        // The subject becomes the link's title when it is saved.
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_SUBJECT, "A new article");
        if (text != null) intent.putExtra(Intent.EXTRA_TEXT, text);
        // setup() runs create, start, postCreate, resume and visible, so the first requests are
        // already queued when it returns.
        ShareActivity a = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        if (a.requestQueue != null) a.requestQueue.addRequestEventListener((r, event) -> {
            // Only REQUEST_QUEUED is recorded, so each request counts once even though it raises
            // several events.
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) sent.add(r);
        });
        return a;
    }

    /** Runs the main looper while the server's replies come back, until done holds (10 s at most). */
    static void until(BooleanSupplier done) throws InterruptedException {
        // 400 rounds of 25 ms make the 10 s limit. idle() runs the reply deliveries posted to the
        // main looper, and the sleep gives the server's and network threads time to work.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(25);
        }
        // Checked once more so a condition that turned true in the last round still passes.
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * handle() holds the same lock, so this waits out any request in progress. The predicate may
     * also change server state.
     */
    boolean kept(Predicate<BackendServer> p) { synchronized (server) { return p.test(server); } }
    int count(Class<?> type) { return (int) sent.stream().filter(type::isInstance).count(); }
    /**
     * Lets JSON be written with single quotes, so it cannot contain a literal apostrophe.
     */
    static String j(String json) { return json.replace('\'', '"'); }

    static String dialogOf(Activity a) throws InterruptedException {
        // Any dialog shown earlier in the same test also ends this wait.
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // An error dialog must leave the activity open.
        assertTrue(d.isShowing() && !a.isFinishing());
        return shadowOf(d).getMessage().toString();
    }

    /** The message of the dialog the reply opened, or null. */
    static String reply(Runnable r) {
        // Dialogs are compared by identity, and the looper is not run, so only a dialog opened
        // synchronously inside run() counts.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        r.run();
        AlertDialog after = ShadowAlertDialog.getLatestAlertDialog();
        return after == before ? null : shadowOf(after).getMessage().toString();
    }

    /** "title:button" of each shown row; a "Save" button is enabled, a "Saved" one is not. */
    static List<String> rows(ShareActivity a) {
        List<View> views = new ArrayList<>(List.of(a.readingListAction.view, a.profileAction.view));
        for (int i = 0; i < a.groupsContainer.getChildCount(); i++) views.add(a.groupsContainer.getChildAt(i));
        List<String> out = new ArrayList<>();
        for (View v : views) {
            TextView button = v.findViewById(R.id.btn_save);
            // Hidden rows are left out of the result, but their buttons are still checked below.
            if (v.getVisibility() == View.VISIBLE) out.add(((TextView) v.findViewById(R.id.tv_title)).getText() + ":" + button.getText());
            // Every row, shown or not, must have its button enabled exactly when it reads "Save".
            assertEquals(button.getText().equals("Save"), button.isEnabled());
        }
        return out;
    }

    static List<String> chips(ShareActivity a) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < a.tagsContainer.getChildCount(); i++) out.add("" + ((TextView) a.tagsContainer.getChildAt(i)).getText());
        return out;
    }

    static PopupMenu openMenu(ShareActivity a) {
        // The click shows a PopupMenu, which Robolectric records as the latest one.
        a.findViewById(R.id.iv_menu).performClick();
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    static List<Boolean> enabled(Menu menu) {
        List<Boolean> out = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) out.add(menu.getItem(i).isEnabled());
        return out;
    }
}
