/*
 * Dialog click listener whose branch is chosen by the mode given at construction: mode 0 reads
 * BaseFragment.clientId, and any other mode reads MainActivity.NONE.
 */
package app.base;

import android.content.DialogInterface;

import com.fenrevia.noz_shz.presentation.page.main.MainActivity;

public final class DialogClickHandler implements DialogInterface.OnClickListener {
    public final int mode;

    public DialogClickHandler(int i) {
        this.mode = i;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.mode) {
            case 0:
                String clientId = BaseFragment.clientId;
                break;
            default:
                int noFlag = MainActivity.NONE;
                break;
        }
    }
}
