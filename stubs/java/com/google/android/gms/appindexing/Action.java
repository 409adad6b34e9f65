// Stand-in for Google App Indexing's Action (not served here): a user action on a Thing.
package com.google.android.gms.appindexing;

import android.net.Uri;

/**
 * Holds type, Thing, status and app URI; newAction leaves status null and Builder leaves the app
 * URI null.
 */
public final class Action {
    public final String type;
    public final Thing object;
    public final String actionStatus;
    public final Uri appUri;

    Action(String type, Thing object, String actionStatus, Uri appUri) {
        this.type = type;
        this.object = object;
        this.actionStatus = actionStatus;
        this.appUri = appUri;
    }

    public static Action newAction(String type, String name, Uri webUrl, Uri appUri) {
        Thing thing = new Thing.Builder().setName(name).setUrl(webUrl).build();
        return new Action(type, thing, null, appUri);
    }

    @Override
    public String toString() {
        return "Action{type=" + type + ", object=" + object + ", status=" + actionStatus
                + ", appUri=" + appUri + "}";
    }

    public static class Builder {
        private final String type;
        private Thing object;
        private String actionStatus;

        public Builder(String type) {
            this.type = type;
        }

        public Builder setObject(Thing object) {
            this.object = object;
            return this;
        }

        public Builder setActionStatus(String actionStatus) {
            this.actionStatus = actionStatus;
            return this;
        }

        public Action build() {
            return new Action(type, object, actionStatus, null);
        }
    }
}
