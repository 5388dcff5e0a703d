/*
 * Checks two pack-list screens against the shared stub backend: OfficialActivity opened with a
 * type extra, and SameTypeActivity opened with a title and a sort field. Each test seeds packs
 * under its own name prefix and reads only rows with that prefix, since packs from other tests
 * share the server. The assertions fix which packs each list admits and in what order.
 */
package com.garronex.moreActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.leancloud.LCUser;

import com.garronex.LeanStub;
import com.garronex.Seed;
import com.melvalia.voicechange.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** OfficialActivity (L1) and SameTypeActivity (L2): pack lists of one kind, in OfficialItemAdapt rows. */
@RunWith(RobolectricTestRunner.class)
public class OfficialActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        LeanStub.start();
    }

    /** Pack names starting with {@code prefix}, once some show. */
    private static List<String> shown(RecyclerView list, String prefix) throws Exception {
        // Waits until at least one prefixed pack shows, then reads the list again for the result.
        LeanStub.until(() -> !Seed.texts(list, R.id.rank_className, prefix).isEmpty());
        return Seed.texts(list, R.id.rank_className, prefix);
    }

    /**
     * The type extra alone chooses the list and its title.
     */
    private static OfficialActivity official(int type) {
        return Robolectric.buildActivity(OfficialActivity.class, new Intent().putExtra("type", type)).setup().get();
    }

    @Test
    public void typesListOfficialGameTaggedAndNewestPacks() throws Exception {
        LCUser author = Seed.author("l1-author");
        Seed.pack(author, "l1-plain", "tags", Collections.singletonList("搞笑"));
        Seed.pack(author, "l1-game", "tags", Arrays.asList("日常", "吃鸡"));
        // A pack with status 2 and a game tag: it is absent from both lists below, so status 2
        // packs are not listed.
        Seed.pack(author, "l1-review", "tags", Collections.singletonList("吃鸡"), "status", 2);

        OfficialActivity newest = official(OfficialActivity.TYPE_UPDATE);
        assertEquals("最新上传", ((TextView) newest.findViewById(R.id.official_title)).getText().toString());
        // TYPE_UPDATE lists newest first: l1-game was created after l1-plain.
        assertEquals(Arrays.asList("l1-game", "l1-plain"), shown(newest.findViewById(R.id.official_recycler), "l1-"));

        OfficialActivity games = official(OfficialActivity.TYPE_NEWEST);
        assertEquals("游戏语音包", ((TextView) games.findViewById(R.id.official_title)).getText().toString());
        // TYPE_NEWEST gives the game list: only l1-game, tagged 吃鸡 among others, while l1-plain
        // with only 搞笑 is left out.
        assertEquals(Arrays.asList("l1-game"), shown(games.findViewById(R.id.official_recycler), "l1-"));

        RecyclerView officials = official(OfficialActivity.TYPE_OFFICIAL).findViewById(R.id.official_recycler);
        // Only the official account's packs list, so fewer than a page: the footer tells when loading ended.
        LeanStub.until(() -> Seed.texts(officials, R.id.tv_load_more_message).stream()
                .anyMatch(t -> t.equals("暂时没有数据") || t.equals("没有更多数据了")));
        // None of this test's packs belong to the official account.
        assertTrue(Seed.texts(officials, R.id.rank_className, "l1-").isEmpty());
    }

    @Test
    public void sameTypeListsRecommendedPacksOrderedByTheCondition() throws Exception {
        LCUser author = Seed.author("l2-author");
        Seed.pack(author, "l2-liked", "recommend", true, "likesNum", 2);
        Seed.pack(author, "l2-newer", "recommend", true, "likesNum", 1);
        // Not recommended, so absent from both lists despite having the most likes.
        Seed.pack(author, "l2-plain", "likesNum", 3);

        SameTypeActivity byLikes = Robolectric.buildActivity(SameTypeActivity.class,
                new Intent().putExtra("title", "推荐").putExtra("condition", "likesNum")).setup().get();
        assertEquals("推荐", ((TextView) byLikes.findViewById(R.id.sameType_title)).getText().toString());
        // Sorted by the condition field, highest first: likesNum 2 before 1.
        assertEquals(Arrays.asList("l2-liked", "l2-newer"), shown(byLikes.findViewById(R.id.sameType_recycler), "l2-"));

        SameTypeActivity byDate = Robolectric.buildActivity(SameTypeActivity.class,
                new Intent().putExtra("title", "最新").putExtra("condition", "createdAt")).setup().get();
        // With createdAt, newest first: l2-newer was made after l2-liked.
        assertEquals(Arrays.asList("l2-newer", "l2-liked"), shown(byDate.findViewById(R.id.sameType_recycler), "l2-"));
    }
}
