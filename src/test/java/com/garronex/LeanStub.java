package com.garronex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import cn.leancloud.LCFile;
import cn.leancloud.LCObject;
import cn.leancloud.LCQuery;

import cn.leancloud.LCUser;
import cn.leancloud.core.PaasClient;

import com.garronex.Data.State;
import com.garronex.Tool.MyUtil;
import com.garronex.Tool.PublishLimit;

import com.garronex.leancloud.LCObserver;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import leanstub.LeanServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;

/** The in-process LeanCloud stand-in for tests, and an observer that waits for a call's answer. */
public final class LeanStub {
    private static LeanServer server;

    private LeanStub() {
    }

    /**
     * Starts the stand-in once and points the app at it. Call from @BeforeClass: the SDK keeps its HTTP client in
     * statics across Robolectric tests, so they are dropped here and MyApplication builds them anew for this URL.
     */
    public static LeanServer start() throws Exception {
        if (server == null) {
            server = new LeanServer(0, null);
            System.setProperty("leancloud.server", server.url());
            System.setProperty("wx.api", server.url());
            // The fields are looked up by name, so if the SDK renames either one, this throws
            // NoSuchFieldException instead of leaving the old client in place.
            for (String name : new String[]{"apiService", "storageClient"}) {
                Field f = PaasClient.class.getDeclaredField(name);
                f.setAccessible(true);
                f.set(null, null);
            }
        }
        return server;
    }

    /** Signs up a new user and logs it in through the app's own MyUtil.login, as WXEntryActivity does. */
    public static LCUser login(String name) throws Exception {
        LCUser user = new LCUser();
        user.setUsername(name);
        // The password must match the one logIn is given below.
        user.setPassword("wx_" + name);
        user.put("nickname", name);
        new Answer<LCUser>().await(user.signUpInBackground());
        LCUser in = new Answer<LCUser>().await(LCUser.logIn(name, "wx_" + name));
        MyUtil.login(in);
        // Returns only once State reports the login, so callers start from a logged-in app.
        until(() -> State.getInstance().isLogin);
        return in;
    }

    /** Runs the main looper (where the SDK's callbacks arrive) until the condition holds; fails after 10 s. */
    public static void until(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // 1000 rounds of a 10 ms sleep, each after running the main looper: about 10 s before the
        // check below fails the test.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        if (!condition.getAsBoolean()) fail("condition not met in time");
    }

    /** Logs out and clears the login state the State singleton keeps across tests. */
    public static void logout() {
        // A user reload still on its way (the Mine tab starts one each time it shows) would log the user back in:
        // log out again until 0.3 s pass with nobody logged in.
        for (int i = 0, quiet = 0; quiet < 30 && i < 500; i++) {
            // The first round always logs out. A later round that finds a user or user data again
            // starts the quiet count over. After 500 rounds (about 5 s) the loop gives up without
            // failing.
            if (quiet == 0 || LCUser.getCurrentUser() != null || State.getInstance().currUserData != null) {
                LCUser.logOut();
                State.getInstance().isLogin = false;
                State.getInstance().isLoginFail = false;
                State.getInstance().currUserData = null;
                quiet = 0;
            }
            quiet++;
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Collects one answer; get() runs the main looper (where callbacks arrive) until it is there. */
    public static class Answer<T> extends LCObserver<T> {
        /**
         * The callback writes these fields and the polling loop reads them. They are volatile, so
         * the loop sees the writes whichever thread delivers them.
         */
        private volatile T value;
        private volatile Throwable error;
        private volatile boolean done;

        @Override
        public void onNext(T t) {
            value = t;
            // done is written after value, so a reader that sees done also sees value.
            done = true;
        }

        @Override
        public void onError(Throwable e) {
            error = e;
            done = true;
        }

        /**
         * Use an Answer once: a second onNext would overwrite value.
         */
        public T await(io.reactivex.Observable<? extends T> call) throws InterruptedException {
            call.subscribe(this);
            return get();
        }

        public T get() throws InterruptedException {
            for (int i = 0; i < 1000 && !done; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            if (!done) fail("no answer from the LeanCloud stand-in");
            // Any onError answer fails the test here, so a returned value always came from onNext.
            assertNull(error);
            return value;
        }
    }

    /** Saves a moment as ReleaseMomentActivity does (no images, no voice), with a like count. */
    public static LCObject moment(LCUser user, String content, String tag, int likes) throws Exception {
        LCObject moment = new LCObject("Moments");
        moment.put("user", user);
        moment.put("content", content);
        moment.put("tag", tag);
        moment.put("likesNum", likes);
        return new Answer<LCObject>().await(moment.saveInBackground());
    }

    /** Saves a topic with a cover (the topic lists show every topic's cover) and this count. */
    public static LCObject topic(String name, int count) throws Exception {
        LCFile cover = new LCFile("cover.png", new byte[]{1, 2, 3});
        new Answer<LCFile>().await(cover.saveInBackground());
        LCObject topic = new LCObject("topic");
        topic.put("topicName", name);
        topic.put("count", count);
        topic.put("cover", cover);
        return new Answer<LCObject>().await(topic.saveInBackground());
    }

    /** Shows the fragment in a plain AppCompatActivity, as a host screen would. */
    public static AppCompatActivity host(Fragment fragment) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment before the looper runs, so its views exist on return.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The shown TextViews with this id under the view, in layout order (rows of a list, for instance). */
    public static List<TextView> views(View view, int id) {
        List<TextView> out = new ArrayList<>();
        // A hidden view is skipped with its whole subtree.
        if (!view.isShown()) return out;
        if (view instanceof TextView && view.getId() == id) out.add((TextView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(views(((ViewGroup) view).getChildAt(i), id));
        }
        return out;
    }

    /** Their texts. */
    public static List<String> texts(View view, int id) {
        List<String> out = new ArrayList<>();
        for (TextView t : views(view, id)) out.add(t.getText().toString());
        return out;
    }

    /** PublishLimit keeps the preferences of the first test's application: each test that publishes gets its own. */
    public static void freshPublishLimit() throws Exception {
        Field f = PublishLimit.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** The microphone (ShadowAudioRecord) hears a 440 Hz tone in real time; returns the count of samples heard. */
    public static AtomicLong microphone() {
        AtomicLong heard = new AtomicLong();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] buf, int offset, int len, boolean blocking) {
                for (int i = 0; i < len; i++) {
                    // Amplitude 8000 of 32767. The counter runs on across reads, so the wave stays
                    // continuous: 44100 / 440 ≈ 100.2 samples per cycle.
                    buf[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * heard.getAndIncrement() / 44100));
                }
                try {
                    // Paces delivery to real time: for example, 4410 samples sleep 100 ms.
                    Thread.sleep(len * 1000L / 44100);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                return len;
            }
        });
        return heard;
    }

    /** Taps the record button, lets 1.5 s of sound be heard, and taps it again to stop. */
    public static void take(View recordButton, AtomicLong heard) throws InterruptedException {
        long from = heard.get();
        recordButton.performClick();
        // 44100 * 3 / 2 = 66150 samples beyond those heard before the tap, i.e. 1.5 s.
        until(() -> heard.get() - from > 44100 * 3 / 2);
        recordButton.performClick();
    }

    /** Waits for the toast with this text. */
    public static void toast(String text) throws InterruptedException {
        for (int i = 0; i < 1000 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // If the loop ran out, this fails with both the expected and the latest toast text.
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /** Taps while the stand-in refuses new rows of this class: the toast shows, and no file uploaded meanwhile is left. */
    public static void refused(String cls, View button, String text) throws InterruptedException {
        int files = files();
        server.refuse(cls);
        try {
            button.performClick();
            toast(text);
            // Waits up to about 2 s for the file count to come back to its count before the tap.
            for (int i = 0; i < 200 && files() != files; i++) Thread.sleep(10);
            assertEquals(files, files());
        } finally {
            // Runs even when an assertion fails, so later tests are not refused.
            server.refuse(null);
        }
    }

    /** The count of uploaded files. */
    private static int files() throws InterruptedException {
        // Counts at most 1000 files.
        return new Answer<List<LCObject>>().await(new LCQuery<LCObject>("_File").limit(1000).findInBackground()).size();
    }
}

