/*
 * Checks the start screen under Robolectric. It confirms the shared preferences holder is set, the
 * referral button starts Referral_A, and the language fragment opens and pops cleanly. It also
 * checks that a language saved on one visit is highlighted red on the next, while a pick made
 * without Save is not stored.
 */
package com.belravio.ufundo.Main_Menu;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.belravio.ufundo.Accounts.Change_Language_F;
import com.belravio.ufundo.R;
import com.belravio.ufundo.Referral.Referral_A;
import com.belravio.ufundo.SimpleClasses.Variables;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest {

    /**
     * RED marks the selected language button and GRAY marks every other one, read from each
     * button's GradientDrawable.
     */
    static final int RED = 0xFFC62828;
    static final int GRAY = 0xFF616161;
    static final int[] LANGUAGE_BUTTONS = {R.id.one, R.id.two, R.id.three, R.id.four, R.id.five,
            R.id.six, R.id.seven, R.id.eight, R.id.nine, R.id.ten};

    /**
     * JUnit makes a new test instance per method, so each test gets its own freshly set up
     * activity.
     */
    MainMenuActivity main = Robolectric.buildActivity(MainMenuActivity.class).setup().get();

    /**
     * The fragment commit is asynchronous. Idling the main looper applies it before the fragment's
     * view is looked up.
     */
    View openLanguage() {
        main.findViewById(R.id.btnLanguage).performClick();
        shadowOf(getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.MainMenuFragment).getView();
    }

    static int color(View view, int id) {
        return ((GradientDrawable) view.findViewById(id).getBackground()).getColor().getDefaultColor();
    }

    /**
     * Requires exactly one red button among the ten, the one given, and gray for the other nine.
     */
    static void assertOnlyRed(View view, int redId) {
        for (int id : LANGUAGE_BUTTONS) {
            assertEquals(id == redId ? RED : GRAY, color(view, id));
        }
    }

    void tap(View view, int id) {
        view.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void startOpensBothScreens() {
        // Must be the same preferences object the activity would fetch itself, not just equal
        // content.
        assertSame(main.getSharedPreferences("pref_name", Context.MODE_PRIVATE), Variables.sharedPreferences);
        main.findViewById(R.id.btnReferral).performClick();
        assertEquals(Referral_A.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        View language = openLanguage();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.MainMenuFragment) instanceof Change_Language_F);
        tap(language, R.id.Goback);
        // Goback pops the back stack entry added by MainMenuActivity, leaving no entry and no
        // fragment.
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(null, main.getSupportFragmentManager().findFragmentById(R.id.MainMenuFragment));
    }

    @Test
    public void chosenLanguageIsSavedAndShownNextVisit() {
        View language = openLanguage();
        // With nothing saved yet, the first button starts out highlighted.
        assertEquals(RED, color(language, R.id.one));

        tap(language, R.id.three);
        assertOnlyRed(language, R.id.three);
        tap(language, R.id.Save);
        // After picking button three and saving, the test expects "English" to be stored.
        assertEquals("English", Variables.sharedPreferences.getString("language", null));
        tap(language, R.id.Goback);

        language = openLanguage();
        assertEquals(RED, color(language, R.id.three));
        tap(language, R.id.ten);
        // Picking ten moves the highlight at once, but without Save the stored value stays
        // "English".
        assertOnlyRed(language, R.id.ten);
        tap(language, R.id.Goback);
        assertEquals("English", Variables.sharedPreferences.getString("language", null));
    }
}
