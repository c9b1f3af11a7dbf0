package com.belravio.ufundo.Main_Menu.RelateToFragment_OnBack;

import androidx.fragment.app.Fragment;

/** The base of the app's fragments. */
public class RootFragment extends Fragment {
}
