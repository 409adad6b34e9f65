/*
 * Abstract pager adapter base: subclasses implement the item, update and state hooks, while title,
 * count and page width come with fixed defaults, and each instance creates its own
 * DataSetObservable.
 */
package ui.pager.adapter;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

public abstract class PageAdapter {
    public CharSequence getPageTitle() {
        return null;
    }

    public final DataSetObservable observable = new DataSetObservable();

    public abstract void destroyItem(ViewGroup container, int position, Object object);

    public abstract void finishUpdate(ViewGroup container);

    /**
     * Returns -1 unless overridden, a value no real item count can take.
     */
    public int getCount() {
        return -1;
    }

    /**
     * Returns 1.0 unless overridden.
     */
    public float getPageWidth() {
        return 1.f;
    }

    public abstract void instantiateItem(ViewGroup container, int position, Object object);

    public abstract boolean isViewFromObject(View view, Object object);

    public void registerObserver(final DataSetObserver dataObserver) {
        synchronized (this) {
        }
    }

    public abstract void restoreState(Parcelable state, ClassLoader classLoader);

    public abstract void startUpdate(ViewGroup container);

}
