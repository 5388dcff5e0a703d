/*
 * Tests the level card for the user passed in the intent. open() sends the intent through a Parcel
 * first, so UserData must survive being written and read back as a system delivery would require.
 * The card is opened once for a new user and again after the server saves a VIP flag and author
 * experience, checking the name, membership and honour titles.
 */
package com.garronex.moreActivity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Parcel;
import android.widget.TextView;

import com.garronex.Data.State;
import com.garronex.Data.UserData;
import com.garronex.LeanStub;
import com.melvalia.voicechange.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** V1: the level card of the user handed over in the intent. */
@RunWith(RobolectricTestRunner.class)
public class LevelActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        LeanStub.start();
    }

    @After
    public void logOut() {
        LeanStub.logout();
    }

    /** Opens the card as the system delivers it: the intent goes through a Parcel. */
    private static LevelActivity open(UserData user) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LevelActivity.class).putExtra("user", user);
        // The intent is written, the parcel is rewound to position 0, and it is read back into a
        // new intent. Without the rewind, reading would start past the written data.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // The extras class loader is set so the unparcelled extras can rebuild UserData.
        delivered.setExtrasClassLoader(UserData.class.getClassLoader());
        return Robolectric.buildActivity(LevelActivity.class, delivered).setup().get();
    }

    private static String text(LevelActivity card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void showsNameMembershipAndHonourOfTheUserPassedIn() throws Exception {
        String name = "t1-level-" + System.nanoTime();
        LeanStub.login(name);
        UserData user = State.getInstance().currUserData;

        LevelActivity card = open(user);
        assertEquals(name, text(card, R.id.level_name));
        assertEquals("普通成员", text(card, R.id.level_vip));
        assertEquals("见习声优", text(card, R.id.level_honor));

        // Both the user and its info object are saved before reopening. VIP and 1000 experience
        // change the membership and honour titles from the new-user ones.
        user.setVIP(true).setAuthorExp(1000);
        new LeanStub.Answer<Object>().await(user.getUser().saveInBackground());
        new LeanStub.Answer<Object>().await(user.getUserInfo().saveInBackground());
        card = open(user);
        assertEquals("永久会员", text(card, R.id.level_vip));
        assertEquals("人气声优", text(card, R.id.level_honor));
    }
}
