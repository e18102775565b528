package com.peldatec.common;

import java.io.Serializable;

/**
 * Types shared by the e-mail client, its dialogs and the e-mail settings panel.
 */
public interface EmailClientConst {

    /**
     * One recipient: a display name (may be empty) and an address. The text form is
     * "name &lt;email&gt;", the form the address fields are parsed from.
     */
    public static class EmailAddress implements Serializable {

        private static final long serialVersionUID = 1L;

        public String name;
        public String email;

        public EmailAddress() {
            this("", "");
        }

        public EmailAddress(String name, String email) {
            this.name = name;
            this.email = email;
        }

        @Override
        public String toString() {
            if (name == null || name.trim().isEmpty()) {
                return email;
            }
            return name + " <" + email + ">";
        }
    }

    /**
     * A file to attach: where it is on disk and the name it is sent under. The text form is the
     * name, as shown in the attachment list and label.
     */
    public static class Attachment implements Serializable {

        private static final long serialVersionUID = 1L;

        public String filePath;
        public String fileName;

        public Attachment(String filePath, String fileName) {
            this.filePath = filePath;
            this.fileName = fileName;
        }

        @Override
        public String toString() {
            return fileName;
        }
    }
}
