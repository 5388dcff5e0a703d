package com.garronex;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.leancloud.LCObject;
import cn.leancloud.LCUser;

import com.garronex.Data.VoiceInfo;
import com.garronex.LeanStub.Answer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/** Rows seeded on the stand-in through the SDK, and the texts a list shows. */
public final class Seed {
    private Seed() {
    }

    /** Signs up (without logging in) a user whose UserInfo row holds the given fields. */
    public static LCUser author(String name, Object... infoFields) throws Exception {
        LCObject info = new LCObject("UserInfo");
        // Fields come as key, value pairs: keys must be Strings, and an odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < infoFields.length; i += 2) info.put((String) infoFields[i], infoFields[i + 1]);
        new Answer<LCObject>().await(info.saveInBackground());
        LCUser user = new LCUser();
        user.setUsername(name + "-" + System.nanoTime());
        user.setPassword("pw");
        user.put("nickname", name);
        user.put("userInfo", info);
        return new Answer<LCUser>().await(user.signUpInBackground());
    }

    /** Saves a pack of one voice by this user, with status 4 unless fields say otherwise. */
    public static LCObject pack(LCUser user, String name, Object... fields) throws Exception {
        LCObject pack = new LCObject("Packages");
        pack.put("packageName", name);
        pack.put("user", user);
        pack.put("status", 4);
        pack.put("voices", Collections.singletonList(new VoiceInfo().setVoiceName(name + "-voice").getVoiceInfo()));
        // Applied after the defaults, so a field given here overrides status 4.
        for (int i = 0; i < fields.length; i += 2) pack.put((String) fields[i], fields[i + 1]);
        return new Answer<LCObject>().await(pack.saveInBackground());
    }

    /** Lays the list out and returns the text of view {@code id} in each row that has one. */
    public static List<String> texts(RecyclerView list, int id) {
        // An exact 1080 x 20000 px layout gives the list room to attach every row a test seeds.
        // Only attached rows are children read below.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(id);
            if (t != null) texts.add(t.getText().toString());
        }
        return texts;
    }

    /** As texts(list, id), only the texts that start with {@code prefix} (the rows a test seeded). */
    public static List<String> texts(RecyclerView list, int id, String prefix) {
        return texts(list, id).stream().filter(t -> t.startsWith(prefix)).collect(Collectors.toList());
    }

    /** The laid-out row whose view {@code id} shows {@code text}. */
    public static View row(RecyclerView list, int id, String text) {
        texts(list, id);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(id);
            if (t != null && text.equals(t.getText().toString())) return list.getChildAt(i);
        }
        // Always fails; the return below is never reached.
        assertTrue("no row shows " + text, false);
        return null;
    }

    /** The app's own adapter of a SwipeRecyclerView, which wraps it in a class its package keeps to itself. */
    @SuppressWarnings("unchecked")
    public static <A> A adapter(RecyclerView list) throws ReflectiveOperationException {
        // getMethod sees only public methods. setAccessible is still needed because the declaring
        // class is not public.
        java.lang.reflect.Method origin = list.getAdapter().getClass().getMethod("getOriginAdapter");
        origin.setAccessible(true);
        return (A) origin.invoke(list.getAdapter());
    }

    /** Scrolls the laid-out list to its end as a drag does, which asks a SwipeRecyclerView for the next page. */
    public static void loadMore(com.yanzhenjie.recyclerview.SwipeRecyclerView list) {
        // Lays the list out first, so the scroll sees its last row.
        texts(list, android.R.id.text1);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_DRAGGING);
        list.onScrolled(0, 1);
    }
}
