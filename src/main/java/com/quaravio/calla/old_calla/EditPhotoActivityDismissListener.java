/*
 * Dialog button listener that dismisses the dialog and then finishes the EditPhotoActivity it was
 * built with, leaving that screen.
 */
package com.quaravio.calla.old_calla;

import android.content.DialogInterface;

class EditPhotoActivityDismissListener implements DialogInterface.OnClickListener {
    final EditPhotoActivity editPhotoActivity;

    EditPhotoActivityDismissListener(EditPhotoActivity activity){
        editPhotoActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which){
        dialog.dismiss();
        editPhotoActivity.finish();
    }
}
