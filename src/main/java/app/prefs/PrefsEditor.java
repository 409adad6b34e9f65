package app.prefs;

/**
 * The editor half of a PrefsHolder. It has no members of its own.
 */
public class PrefsEditor {
}
