/*
 * Robolectric tests that run the LeanCloud SDK against a server started by LeanStub. The first
 * checks that an uploaded file saved on a VoiceInfo comes back with the same URL and bytes. The
 * second checks that a Packages query with includes, filters, ordering and paging returns the
 * expected rows. The third checks that the getCurrentTime cloud function returns epoch
 * milliseconds as a Long. Each asynchronous SDK call is subscribed with an Answer whose get() is
 * read before the next step. The server starts once for the class, and every test ends logged out.
 */
package com.garronex.Data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.leancloud.LCCloud;
import cn.leancloud.LCFile;
import cn.leancloud.LCObject;
import cn.leancloud.LCQuery;
import cn.leancloud.LCUser;

import com.garronex.LeanStub;
import com.garronex.LeanStub.Answer;
import com.garronex.MyApplication;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LeanCloudDataTest {
    @BeforeClass
    public static void startServer() throws Exception {
        LeanStub.start();
    }

    @After
    public void logOut() {
        // Logging out after each test stops the user signed up in the package test from carrying
        // into the next test.
        LCUser.logOut();
    }

    @Test
    public void voiceSavedWithUploadedFileServesItsBytes() throws Exception {
        byte[] bytes = "ID3 voice clip bytes".getBytes("UTF-8");
        File clip = new File(MyApplication.getContext().getFilesDir(), "clip.mp3");
        // The clip is written under the app's files directory so LCFile can upload it from an
        // absolute local path.
        Files.write(clip.toPath(), bytes);
        LCFile file = LCFile.withAbsoluteLocalPath("clip.mp3", clip.getAbsolutePath());
        Answer<LCFile> uploaded = new Answer<>();
        file.saveInBackground().subscribe(uploaded);
        // The upload result is read before file.getUrl() below, which the voice stores as its URL.
        uploaded.get();

        VoiceInfo voice = new VoiceInfo().setVoiceName("clip").setVoiceTime(1500).setVoiceFile(file).setVoiceUrl(file.getUrl());
        Answer<LCObject> saved = new Answer<>();
        voice.save(saved);
        saved.get();

        Answer<LCObject> read = new Answer<>();
        LCQuery<LCObject> query = new LCQuery<>("VoiceInfo");
        query.getInBackground(voice.getObjectId()).subscribe(read);
        // Wrapping the fetched object again checks that the VoiceInfo getters read the same fields
        // the setters wrote.
        VoiceInfo back = new VoiceInfo(read.get());
        assertEquals("clip", back.getVoiceName());
        assertEquals(1500, back.getVoiceTime());
        String url = back.getVoiceInfo().getLCFile("voice").getUrl();
        assertEquals(back.getVoiceUrl(), url);
        // Even with an image-processing query appended, the URL must serve exactly the uploaded
        // bytes.
        try (InputStream in = new URL(url + "?imageView/2/w/100").openStream()) {
            assertArrayEquals(bytes, readAll(in));
        }
    }

    @Test
    public void packageListingFiltersIncludesAndOrdersByLikes() throws Exception {
        LCUser author = new LCUser();
        author.setUsername("author-" + System.nanoTime());
        author.setPassword("pw");
        Answer<LCUser> signedUp = new Answer<>();
        author.signUpInBackground().subscribe(signedUp);
        signedUp.get();
        Answer<LCUser> loggedIn = new Answer<>();
        LCUser.logIn(author.getUsername(), "pw").subscribe(loggedIn);
        LCUser me = loggedIn.get();
        Answer<LCObject> info = new Answer<>();
        // The UserInfoData is saved and linked on the user as "userInfo", so the later include of
        // user.userInfo has an object to load.
        new UserInfoData().setUser(me).save(info);
        me.put("userInfo", info.get());
        Answer<LCObject> linked = new Answer<>();
        me.saveInBackground().subscribe(linked);
        linked.get();

        // name, status, likesNum, has voices, delete
        Object[][] rows = {{"a", 4, 5, true, false}, {"b", 4, 9, true, false}, {"c", 4, 7, true, false},
                {"d", 4, 3, true, false}, {"review", 2, 50, true, false}, {"empty", 4, 40, false, false},
                {"gone", 4, 30, true, true}};
        // Traced against the query below: "review" (status 2), "empty" (no voices) and "gone"
        // (deleted) drop out. a 5, b 9, c 7 and d 3 then order as b, c, a, d, and skip 1 with
        // limit 2 leaves c and a.
        for (Object[] r : rows) {
            LCObject pack = new LCObject("Packages");
            pack.put("packageName", r[0]);
            pack.put("user", me);
            pack.put("status", r[1]);
            pack.put("likesNum", r[2]);
            if ((Boolean) r[3]) pack.put("voices", Collections.singletonList(new VoiceInfo().setVoiceName(r[0] + "-voice").getVoiceInfo()));
            if ((Boolean) r[4]) pack.put("delete", true);
            Answer<LCObject> saved = new Answer<>();
            pack.saveInBackground().subscribe(saved);
            saved.get();
        }

        LCQuery<LCObject> query = new LCQuery<>("Packages");
        query.include("cover");
        query.include("voices");
        query.include("user");
        query.include("user.userImg");
        query.include("user.userInfo");
        query.whereEqualTo("delete", false);
        query.whereEqualTo("type", 0);
        query.whereNotEqualTo("voices", null);
        query.whereEqualTo("status", 4);
        query.orderByDescending("likesNum");
        query.limit(2);
        query.skip(1);
        Answer<List<LCObject>> found = new Answer<>();
        query.findInBackground().subscribe(found);
        List<String> names = new ArrayList<>();
        for (LCObject p : found.get()) {
            names.add(p.getString("packageName"));
            // Each returned package must carry its included user and userInfo, and the userId must
            // match the signed-up user's.
            assertEquals(me.getInt("userId"), p.getLCObject("user").getLCObject("userInfo").getInt("userId"));
            assertEquals(p.getString("packageName") + "-voice", ((LCObject) p.getList("voices").get(0)).getString("voiceName"));
        }
        assertEquals(Arrays.asList("c", "a"), names);
    }

    @Test
    public void currentTimeIsALongOfMilliseconds() throws Exception {
        Answer<Object> time = new Answer<>();
        LCCloud.callFunctionInBackground("getCurrentTime", Collections.emptyMap()).subscribe(time);
        Object ms = time.get();
        assertTrue(ms instanceof Long);
        // The server time must be within one minute of the local clock.
        assertTrue(Math.abs((Long) ms - java.time.Instant.now().toEpochMilli()) < 60_000);
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Reads 4096-byte chunks until read returns -1 at end of stream.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
