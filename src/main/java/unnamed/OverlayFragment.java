package unnamed;

import android.support.v4.app.Fragment;

/**
 * 零食页签上方的一层：MainActivity 切到零食页签时和寝室页一起保持显示。
 */
public class OverlayFragment extends Fragment {
}
