package io.doorbell.android;

public final class R {
    private R() {}

    public static final class string {
        private string() {}

        public static final int doorbell_cancel = 2131886280;
        public static final int doorbell_email_hint = 2131886281;
        public static final int doorbell_message_hint = 2131886282;
        public static final int doorbell_send = 2131886283;
        public static final int doorbell_sending = 2131886284;
        public static final int doorbell_title = 2131886285;
        public static final int doorbell_version = 2131886286;
    }

    public static final class dimen {
        private dimen() {}

        public static final int form_side_padding = 2131165408;
    }
}
