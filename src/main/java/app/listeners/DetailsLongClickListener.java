/*
 * Returns true for every long click, which marks it handled so no other long-click behaviour
 * fires.
 */
package app.listeners;

import android.view.View;

import com.ixbetec.tacnapostledoctrine.DetailsActivity;

public class DetailsLongClickListener implements View.OnLongClickListener {

    public DetailsLongClickListener(DetailsActivity detailsActivity) {

    }

    @Override
    public boolean onLongClick(View v) {

        return true;
    }
}
