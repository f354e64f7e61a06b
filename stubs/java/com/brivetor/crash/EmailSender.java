package com.brivetor.crash;

import java.io.File;
import java.io.FileWriter;

/**
 * Stand-in for the crash-report mail sender: there is no mail server, so send() appends the mail
 * to the local outbox file <java.io.tmpdir>/outbox (the app cache dir on Android).
 */
public class EmailSender {
    private final Builder b;

    private EmailSender(Builder b) {
        this.b = b;
    }

    public void send() {
        try (FileWriter w = new FileWriter(new File(System.getProperty("java.io.tmpdir"), "outbox"), true)) {
            w.write("To: " + b.recipient + "\nAttachment: " + b.attachment + "\n\n" + b.content + "\n----\n");
        } catch (Exception ignored) {
        }
    }

    public static class Builder {
        private String recipient, content;
        private File attachment;

        public Builder setRecipient(String recipient) {
            this.recipient = recipient;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setAttachment(File attachment) {
            this.attachment = attachment;
            return this;
        }

        public EmailSender build() {
            return new EmailSender(this);
        }
    }
}
