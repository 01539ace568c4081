// Stand-in for the host's Atlassian Mail API (com.atlassian.mail.MailException): only the members the plugin calls.
package com.atlassian.mail;

public class MailException extends Exception {

    public MailException(String message) {
        super(message);
    }

    public MailException(String message, Throwable cause) {
        super(message, cause);
    }
}
