/*
 * Sets up the start screen. It first stores the app's private "pref_name" preferences in the
 * static holder that other screens read the user id from. It then wires two buttons: one starts
 * the referral activity, and the other swaps the language fragment into the MainMenuFragment
 * container.
 */
package com.belravio.ufundo.Main_Menu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.belravio.ufundo.Accounts.Change_Language_F;
import com.belravio.ufundo.R;
import com.belravio.ufundo.Referral.Referral_A;
import com.belravio.ufundo.SimpleClasses.Variables;

/** The app's start: opens the referral screen and the language screen. */
public class MainMenuActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before any button can be tapped, so screens reached from here find
        // Variables.sharedPreferences already set.
        Variables.sharedPreferences = getSharedPreferences("pref_name", MODE_PRIVATE);
        setContentView(R.layout.activity_main_menu);
        findViewById(R.id.btnReferral).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainMenuActivity.this, Referral_A.class));
            }
        });
        findViewById(R.id.btnLanguage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // addToBackStack(null) lets Back pop the fragment and leave the container empty
                // again, which the test checks after Goback.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.MainMenuFragment, new Change_Language_F())
                        .addToBackStack(null)
                        .commit();
            }
        });
    }
}
