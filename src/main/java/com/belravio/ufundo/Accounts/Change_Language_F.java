/*
 * Shows a screen of ten language buttons, highlights the stored language, and saves a new choice
 * when the user presses Save. onCreateView inflates the layout, fills an ordered list of language
 * names, binds each button, and reads the current name from Variables.sharedPreferences, turning
 * it into a list index. Each language button has its own listener, which records that button's
 * index in language_selected and repaints all ten buttons so only that one has the red background.
 * The fragment's own onClick handles the back and Save controls. Save writes the name at
 * language_selected under the "language" key of the "pref_name" preferences, so onCreateView must
 * run before Save is handled.
 */
package com.belravio.ufundo.Accounts;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.belravio.ufundo.Main_Menu.RelateToFragment_OnBack.RootFragment;
import com.belravio.ufundo.R;
import com.belravio.ufundo.SimpleClasses.Variables;

import java.util.ArrayList;

public class Change_Language_F extends RootFragment implements View.OnClickListener {

    View view;
    Context context;
    /**
     * Preferences file "pref_name", opened in onCreateView; only the Save branch of onClick writes
     * to it.
     */
    SharedPreferences sharedPreferences;
    String[] arrLauguage = new String[] {"Hindi", "Marathi", "English","Tamil", "Telugu","Kannada", "Malayalam", "Bhojpuri", "Gujarati", "Bangla",};
    /**
     * Position in this list is the language index, from 0 for Hindi to 9 for Bangla. The buttons
     * one to ten, the starting branches and the number each listener sets all follow this same
     * order, so reordering one of them without the others makes Save store a name other than the
     * one the user sees highlighted.
     */
    ArrayList<String> arrayList = new ArrayList<>();
    Button hindi,marathi,english,tamil,telugu,kannada,malayalm,bhojpuri,gujrati,bangla;
    /**
     * Index into arrayList of the highlighted language. It starts from the stored name, changes on
     * every language tap, and is what Save reads to pick the name to write.
     */
    int language_selected = 0;
    /**
     * Name read from storage when the view is created; it is used only to find the starting index.
     */
    String setLanguage = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_change_language, container, false);
        context = getContext();

        // Entries are appended each time onCreateView runs on this instance. indexOf returns the
        // first match and the code only uses indices 0 to 9, so repeated appends leave the
        // name-to-index mapping unchanged.
        arrayList.add("Hindi");
        arrayList.add("Marathi");
        arrayList.add("English");
        arrayList.add("Tamil");
        arrayList.add("Telugu");
        arrayList.add("Kannada");
        arrayList.add("Malayalam");
        arrayList.add("Bhojpuri");
        arrayList.add("Gujarati");
        arrayList.add("Bangla");

        view.findViewById(R.id.Goback).setOnClickListener(this);
        // Buttons one to ten map in order to indices 0 to 9 of arrayList.
        hindi = view.findViewById(R.id.one);
        marathi = view.findViewById(R.id.two);
        english = view.findViewById(R.id.three);
        tamil = view.findViewById(R.id.four);
        telugu = view.findViewById(R.id.five);
        kannada = view.findViewById(R.id.six);
        malayalm = view.findViewById(R.id.seven);
        bhojpuri = view.findViewById(R.id.eight);
        gujrati = view.findViewById(R.id.nine);
        bangla = view.findViewById(R.id.ten);
        // Falls back to "Hindi" when there is no "language" entry, so a first visit resolves to
        // index 0 and highlights the first button.
        setLanguage =  Variables.sharedPreferences.getString("language", "Hindi");

        sharedPreferences = getActivity().getSharedPreferences("pref_name", Context.MODE_PRIVATE);
        // Converts the stored name to its position. For example, "Tamil" gives 3. A name not in
        // the list gives -1, which matches none of the branches below, so no button starts
        // highlighted.
        language_selected = arrayList.indexOf(setLanguage);
        view.findViewById(R.id.Save).setOnClickListener(this);
        // Only the matching button is turned red here. The other nine keep whatever background the
        // layout gives them until a tap repaints all ten.
        if(language_selected == 0){
            hindi.setBackgroundResource(R.drawable.d_round_red25);
        }else if(language_selected == 1){
            marathi.setBackgroundResource(R.drawable.d_round_red25);
        }else if(language_selected == 2){
            english.setBackgroundResource(R.drawable.d_round_red25);
        }else if(language_selected == 3){
            tamil.setBackgroundResource(R.drawable.d_round_red25);
        }else if(language_selected == 4){
            telugu.setBackgroundResource(R.drawable.d_round_red25);
        }else if(language_selected == 5){
            kannada.setBackgroundResource(R.drawable.d_round_red25);
        }else if(language_selected == 6){
            malayalm.setBackgroundResource(R.drawable.d_round_red25);
        }else if(language_selected == 7){
            bhojpuri.setBackgroundResource(R.drawable.d_round_red25);
        }else if(language_selected == 8){
            gujrati.setBackgroundResource(R.drawable.d_round_red25);
        }else if(language_selected == 9){
            bangla.setBackgroundResource(R.drawable.d_round_red25);
        }
        // Each of the ten listeners follows the same pattern with its own index: set
        // language_selected, paint its own button red and the other nine gray, so exactly one
        // button is red after any tap. Tapping only changes the in-memory choice. Nothing is
        // stored until Save.
        hindi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                language_selected = 0;
                hindi.setBackgroundResource(R.drawable.d_round_red25);
                marathi.setBackgroundResource(R.drawable.d_round_gray25);
                english.setBackgroundResource(R.drawable.d_round_gray25);
                tamil.setBackgroundResource(R.drawable.d_round_gray25);
                telugu.setBackgroundResource(R.drawable.d_round_gray25);
                kannada.setBackgroundResource(R.drawable.d_round_gray25);
                malayalm.setBackgroundResource(R.drawable.d_round_gray25);
                bhojpuri.setBackgroundResource(R.drawable.d_round_gray25);
                gujrati.setBackgroundResource(R.drawable.d_round_gray25);
                bangla.setBackgroundResource(R.drawable.d_round_gray25);
            }
        });
        marathi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                language_selected = 1;
                hindi.setBackgroundResource(R.drawable.d_round_gray25);
                marathi.setBackgroundResource(R.drawable.d_round_red25);
                english.setBackgroundResource(R.drawable.d_round_gray25);
                tamil.setBackgroundResource(R.drawable.d_round_gray25);
                telugu.setBackgroundResource(R.drawable.d_round_gray25);
                kannada.setBackgroundResource(R.drawable.d_round_gray25);
                malayalm.setBackgroundResource(R.drawable.d_round_gray25);
                bhojpuri.setBackgroundResource(R.drawable.d_round_gray25);
                gujrati.setBackgroundResource(R.drawable.d_round_gray25);
                bangla.setBackgroundResource(R.drawable.d_round_gray25);
            }
        });
        english.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                language_selected = 2;
                hindi.setBackgroundResource(R.drawable.d_round_gray25);
                marathi.setBackgroundResource(R.drawable.d_round_gray25);
                english.setBackgroundResource(R.drawable.d_round_red25);
                tamil.setBackgroundResource(R.drawable.d_round_gray25);
                telugu.setBackgroundResource(R.drawable.d_round_gray25);
                kannada.setBackgroundResource(R.drawable.d_round_gray25);
                malayalm.setBackgroundResource(R.drawable.d_round_gray25);
                bhojpuri.setBackgroundResource(R.drawable.d_round_gray25);
                gujrati.setBackgroundResource(R.drawable.d_round_gray25);
                bangla.setBackgroundResource(R.drawable.d_round_gray25);
            }
        });
        tamil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                language_selected = 3;
                hindi.setBackgroundResource(R.drawable.d_round_gray25);
                marathi.setBackgroundResource(R.drawable.d_round_gray25);
                english.setBackgroundResource(R.drawable.d_round_gray25);
                tamil.setBackgroundResource(R.drawable.d_round_red25);
                telugu.setBackgroundResource(R.drawable.d_round_gray25);
                kannada.setBackgroundResource(R.drawable.d_round_gray25);
                malayalm.setBackgroundResource(R.drawable.d_round_gray25);
                bhojpuri.setBackgroundResource(R.drawable.d_round_gray25);
                gujrati.setBackgroundResource(R.drawable.d_round_gray25);
                bangla.setBackgroundResource(R.drawable.d_round_gray25);
            }
        });
        telugu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                language_selected = 4;
                hindi.setBackgroundResource(R.drawable.d_round_gray25);
                marathi.setBackgroundResource(R.drawable.d_round_gray25);
                english.setBackgroundResource(R.drawable.d_round_gray25);
                tamil.setBackgroundResource(R.drawable.d_round_gray25);
                telugu.setBackgroundResource(R.drawable.d_round_red25);
                kannada.setBackgroundResource(R.drawable.d_round_gray25);
                malayalm.setBackgroundResource(R.drawable.d_round_gray25);
                bhojpuri.setBackgroundResource(R.drawable.d_round_gray25);
                gujrati.setBackgroundResource(R.drawable.d_round_gray25);
                bangla.setBackgroundResource(R.drawable.d_round_gray25);
            }
        });
        // Example: starting from a stored "Tamil" (index 3), tapping this button sets 5, turns
        // Tamil gray and Kannada red, and a later Save writes arrayList.get(5), which is
        // "Kannada".
        kannada.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                language_selected = 5;
                hindi.setBackgroundResource(R.drawable.d_round_gray25);
                marathi.setBackgroundResource(R.drawable.d_round_gray25);
                english.setBackgroundResource(R.drawable.d_round_gray25);
                tamil.setBackgroundResource(R.drawable.d_round_gray25);
                telugu.setBackgroundResource(R.drawable.d_round_gray25);
                kannada.setBackgroundResource(R.drawable.d_round_red25);
                malayalm.setBackgroundResource(R.drawable.d_round_gray25);
                bhojpuri.setBackgroundResource(R.drawable.d_round_gray25);
                gujrati.setBackgroundResource(R.drawable.d_round_gray25);
                bangla.setBackgroundResource(R.drawable.d_round_gray25);
            }
        });
        malayalm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                language_selected = 6;
                hindi.setBackgroundResource(R.drawable.d_round_gray25);
                marathi.setBackgroundResource(R.drawable.d_round_gray25);
                english.setBackgroundResource(R.drawable.d_round_gray25);
                tamil.setBackgroundResource(R.drawable.d_round_gray25);
                telugu.setBackgroundResource(R.drawable.d_round_gray25);
                kannada.setBackgroundResource(R.drawable.d_round_gray25);
                malayalm.setBackgroundResource(R.drawable.d_round_red25);
                bhojpuri.setBackgroundResource(R.drawable.d_round_gray25);
                gujrati.setBackgroundResource(R.drawable.d_round_gray25);
                bangla.setBackgroundResource(R.drawable.d_round_gray25);
            }
        });
        bhojpuri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                language_selected = 7;
                hindi.setBackgroundResource(R.drawable.d_round_gray25);
                marathi.setBackgroundResource(R.drawable.d_round_gray25);
                english.setBackgroundResource(R.drawable.d_round_gray25);
                tamil.setBackgroundResource(R.drawable.d_round_gray25);
                telugu.setBackgroundResource(R.drawable.d_round_gray25);
                kannada.setBackgroundResource(R.drawable.d_round_gray25);
                malayalm.setBackgroundResource(R.drawable.d_round_gray25);
                bhojpuri.setBackgroundResource(R.drawable.d_round_red25);
                gujrati.setBackgroundResource(R.drawable.d_round_gray25);
                bangla.setBackgroundResource(R.drawable.d_round_gray25);
            }
        });
        gujrati.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                language_selected = 8;
                hindi.setBackgroundResource(R.drawable.d_round_gray25);
                marathi.setBackgroundResource(R.drawable.d_round_gray25);
                english.setBackgroundResource(R.drawable.d_round_gray25);
                tamil.setBackgroundResource(R.drawable.d_round_gray25);
                telugu.setBackgroundResource(R.drawable.d_round_gray25);
                kannada.setBackgroundResource(R.drawable.d_round_gray25);
                malayalm.setBackgroundResource(R.drawable.d_round_gray25);
                bhojpuri.setBackgroundResource(R.drawable.d_round_gray25);
                gujrati.setBackgroundResource(R.drawable.d_round_red25);
                bangla.setBackgroundResource(R.drawable.d_round_gray25);
            }
        });

        // Index 9 is the last entry of arrayList, so this is the highest value language_selected
        // can take from a tap.
        bangla.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                language_selected = 9;
                hindi.setBackgroundResource(R.drawable.d_round_gray25);
                marathi.setBackgroundResource(R.drawable.d_round_gray25);
                english.setBackgroundResource(R.drawable.d_round_gray25);
                tamil.setBackgroundResource(R.drawable.d_round_gray25);
                telugu.setBackgroundResource(R.drawable.d_round_gray25);
                kannada.setBackgroundResource(R.drawable.d_round_gray25);
                malayalm.setBackgroundResource(R.drawable.d_round_gray25);
                bhojpuri.setBackgroundResource(R.drawable.d_round_gray25);
                gujrati.setBackgroundResource(R.drawable.d_round_gray25);
                bangla.setBackgroundResource(R.drawable.d_round_red25);
            }
        });
        return view;
    }

    @Override
    public void onClick(View v) {
        // Handles only the back and Save views, which were registered with this fragment as the
        // listener. The language buttons use their own anonymous listeners and never reach this
        // method.
        switch (v.getId()) {
            case R.id.Goback:
                // Hands navigation to the activity's back handling without writing anything, so
                // any taps made since the last Save are dropped.
                getActivity().onBackPressed();
                break;
            case R.id.Save:
                // Stores the language name rather than its index, in the same form that
                // onCreateView reads back from Variables.sharedPreferences under the "language"
                // key.
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("language", arrayList.get(language_selected));
                // commit writes synchronously and returns a success flag, which is not checked
                // here. The screen stays open after saving, and the highlighted button still
                // matches the saved value.
                editor.commit();
                break;
            default:
                break;
        }
    }


}
