// Stand-in for the WY publisher's point-reading SDK (com.minobex), which no registry serves.
package com.minobex.ns.ui.study.ui.touch;

import androidx.fragment.app.Fragment;

public class TouchLearnViewPageFragment extends Fragment {
}
