/*
 * Bundles the store and editor passed to the constructor; both fields are final and fixed once
 * set.
 */
package app.prefs;

import android.annotation.SuppressLint;

import g.b.a.a.p.f.c_2;

@SuppressLint("CommitPrefEdits")
public class PrefsHolder {
    public final c_2 store;
    public final PrefsEditor editor;

    public PrefsHolder(c_2 store, PrefsEditor editor) {
        this.store = store;
        this.editor = editor;
    }
}
