/*
 * Declares a click callback that receives the tapped view and its adapter position.
 */
package evsatia.photoeditor.armyphotosuit.cutpastephotosuit.OtherFile;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, int position);
}
