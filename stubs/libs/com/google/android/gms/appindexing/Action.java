/* Stand-in for Google App Indexing (not served by Maven Central): a user action on a Thing. */
package com.google.android.gms.appindexing;

public class Action {
    public static final String TYPE_VIEW = "http://schema.org/ViewAction";
    public static final String STATUS_TYPE_COMPLETED = "http://schema.org/CompletedActionStatus";

    public final String type;
    public Thing object;
    public String status;

    private Action(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return type + " " + (object == null ? "" : object.name + " " + object.url) + " " + status;
    }

    public static class Builder {
        private final Action action;

        public Builder(String type) {
            action = new Action(type);
        }

        public Builder setObject(Thing object) {
            action.object = object;
            return this;
        }

        public Builder setActionStatus(String status) {
            action.status = status;
            return this;
        }

        /**
         * Returns the builder's one Action, so later setters still change it, whereas Google's
         * build makes a new Action.
         */
        public Action build() {
            return action;
        }
    }
}
