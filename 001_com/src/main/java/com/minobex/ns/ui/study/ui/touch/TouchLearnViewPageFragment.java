package com.minobex.ns.ui.study.ui.touch;

import androidx.fragment.app.Fragment;

public class TouchLearnViewPageFragment extends Fragment {
}
