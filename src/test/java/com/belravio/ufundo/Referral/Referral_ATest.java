/*
 * Drives the referral screens end to end against the stub backend. Each test signs in "me" through
 * the preferences and the secure ANDROID_ID, then opens Referral_A from the main menu as a user
 * would. Once the answer fills the referral code, it checks dialogs, toasts, started intents and
 * backend state. Other users act through Backend.post calls.
 */
package com.belravio.ufundo.Referral;

import static com.belravio.ufundo.Backend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belravio.ufundo.Backend;
import com.belravio.ufundo.Main_Menu.MainMenuActivity;
import com.belravio.ufundo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Referral_ATest {

    Backend backend;
    Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Each test starts its own stub process, and tearDown stops it and clears its property.
        backend = new Backend();
        signIn("me");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    void signIn(String id) {
        // commit writes synchronously, so the values are in place before the activity reads them.
        context.getSharedPreferences("pref_name", Context.MODE_PRIVATE).edit().putString("u_id", id).putString("u_name", "Asha").commit();
        // The device id follows the user id, so "me" runs as "device-me".
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "device-" + id);
    }

    /** Starts the app and opens the referral screen from its button, as a user does. */
    Referral_A open() throws Exception {
        MainMenuActivity main = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        main.findViewById(R.id.btnReferral).performClick();
        // Building from the captured intent passes along whatever extras MainMenuActivity put on
        // it.
        Referral_A referral = Robolectric.buildActivity(Referral_A.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The code button stays empty until the backend's answer arrives, so waiting for it means
        // the screen is loaded.
        await(() -> referral.btnReferCode.getText().length() > 0);
        return referral;
    }

    String submitCode(String code) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.txtCode)).setText(code);
        // The toast count is recorded before the click, so an older toast is never mistaken for
        // the answer.
        int toasts = ShadowToast.shownToastCount();
        dialog.findViewById(R.id.btnSubmit).performClick();
        await(() -> ShadowToast.shownToastCount() > toasts);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Gives "me" the points of that many friends who use my code. */
    void referFriends(int friends) throws Exception {
        // Each friend applies my code with a distinct id and device, f0/d0 and so on. At 20 points
        // each, 25 friends give 500.
        String code = backend.user("me").getString("refer_code");
        for (int i = 0; i < friends; i++) {
            backend.post("applyReferCode", "{\"fb_id\":\"f" + i + "\",\"name\":\"F\",\"code\":\"" + code + "\",\"device_id\":\"d" + i + "\"}");
        }
    }

    @Test
    public void showsMyCodePointsAndRule() throws Exception {
        Referral_A referral = open();
        assertEquals(backend.user("me").getString("refer_code"), referral.btnReferCode.getText().toString());
        assertEquals("Your Referral Points:0", referral.txtReferPoints.getText().toString());
        assertEquals("Each referral 20 points, 100 points equals Rs.10", referral.refer_point_setting.getText().toString());
    }

    @Test
    public void friendsCodeAddsPointsAtBothUsersOnce() throws Exception {
        // The friend's code is read first so it can be typed into my dialog.
        String friendCode = backend.user("friend").getString("refer_code");
        Referral_A referral = open();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // Applying the friend's code gives 20 points both to me and to the friend, as the
        // following asserts show.
        assertEquals("Points added to your account", submitCode(friendCode));
        assertEquals("Your Referral Points:20", referral.txtReferPoints.getText().toString());
        assertFalse(dialog.isShowing());
        assertEquals("20", backend.user("friend").getString("refer_points"));

        open();
        // assertSame shows that reopening created no new dialog, so the code prompt was not shown
        // again.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        // Another user on the same device is not asked either.
        context.getSharedPreferences("pref_name", Context.MODE_PRIVATE).edit().putString("u_id", "other").commit();
        // A different u_id on the same device id still gets no new prompt.
        open();
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void ownAndUnknownCodesAreRefused() throws Exception {
        Referral_A referral = open();
        assertEquals("Can't use your own code", submitCode(referral.btnReferCode.getText().toString()));
        // A refused code keeps the dialog open for another try.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("invalid refer code", submitCode("NOPE"));
        // Neither refused attempt changed my points.
        assertEquals("0", backend.user("me").getString("refer_points"));
    }

    @Test
    public void skipClosesTheDialogForGood() throws Exception {
        open();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnSkip).performClick();
        await(() -> !dialog.isShowing());
        open();
        // After Skip, reopening builds no new dialog.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void tappingTheCodeCopiesIt() throws Exception {
        Referral_A referral = open();
        referral.tapLayout.performClick();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(referral.btnReferCode.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Code Copied.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsAnInvitationWithMyCode() throws Exception {
        // The name is changed before opening so the share text picks up "Ravi".
        context.getSharedPreferences("pref_name", Context.MODE_PRIVATE).edit().putString("u_name", "Ravi").commit();
        Referral_A referral = open();
        referral.imgShare.performClick();
        Intent chooser = shadowOf(referral).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("Ravi") && text.contains(referral.btnReferCode.getText()));
    }

    @Test
    public void redeemNeedsFiveHundredPointsThenTakesThemOff() throws Exception {
        Referral_A referral = open();
        referral.btnRedeemPoints.performClick();
        // At 0 points the screen only toasts the limit and starts no activity.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Minimum redeem points limit is 500"));
        assertNull(shadowOf(referral).getNextStartedActivity());

        // 25 referrals at 20 points each make 500, exactly the minimum.
        referFriends(25);
        referral = open();
        referral.btnRedeemPoints.performClick();
        Intent intent = shadowOf(referral).getNextStartedActivity();
        assertEquals(500, intent.getIntExtra("points", 0));
        RedeemPoint_A redeem = Robolectric.buildActivity(RedeemPoint_A.class, intent).setup().get();
        assertEquals("Points to redeem:500", redeem.txtRedeemPoints.getText().toString());
        redeem.findViewById(R.id.btnRedeem).performClick();
        // The activity finishes only on a success answer, so this waits for the backend to accept
        // the request.
        await(redeem::isFinishing);
        assertEquals("0", backend.user("me").getString("refer_points"));
        // The newest history row is the redeem request, still "pending".
        assertEquals("pending", backend.post("getReferHistory", "{\"fb_id\":\"me\"}").getJSONArray("msg").getJSONObject(0).getString("status"));
    }

    @Test
    public void historyListsMyRows() throws Exception {
        referFriends(1);
        // One referral (+20) and a redeem of 5 make two history rows, newest first.
        backend.post("redeemPoints", "{\"fb_id\":\"me\",\"points\":5}");
        Referral_A referral = open();
        referral.btnPointHistory.performClick();
        ReferralHistoryNew_A history = Robolectric.buildActivity(ReferralHistoryNew_A.class, shadowOf(referral).getNextStartedActivity()).setup().get();
        RecyclerView list = history.findViewById(R.id.recylerview);
        await(() -> list.getAdapter().getItemCount() == 2);
        // Without measure and layout the RecyclerView creates no child views, and getChildAt would
        // return null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals("-5", ((TextView) list.getChildAt(0).findViewById(R.id.txtPoints)).getText().toString());
        assertEquals("pending", ((TextView) list.getChildAt(0).findViewById(R.id.txtStatus)).getText().toString());
        assertEquals("+20", ((TextView) list.getChildAt(1).findViewById(R.id.txtPoints)).getText().toString());
        assertEquals("F", ((TextView) list.getChildAt(1).findViewById(R.id.txtUserName)).getText().toString());
    }

    @Test
    public void notificationReachesTheBackend() throws Exception {
        Referral_A referral = open();
        referral.sendNotif.performClick();
        assertEquals("Send Notification", ShadowToast.getTextOfLatestToast());
        // The stub logs sent notifications as lines starting with "notification", which the pump
        // collects into output.
        await(() -> backend.output.stream().anyMatch(line -> line.startsWith("notification") && line.contains("Congratulation")));
    }

    @Test
    public void backClosesTheScreen() throws Exception {
        Referral_A referral = open();
        referral.btnBack.performClick();
        assertTrue(referral.isFinishing());
    }
}
