package com.cyronia.engineering.banking.ssc.newScreens.QueryForms.RounderBorderDialog;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * A bottom sheet that the query screens open.
 */
public class RoundedBottomSheetDialogFragment extends BottomSheetDialogFragment {
}
