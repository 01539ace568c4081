// Stand-in for the host's Atlassian Mail API (com.atlassian.mail.server.SMTPMailServer): only the members the plugin calls.
package com.atlassian.mail.server;

import com.atlassian.mail.Email;
import com.atlassian.mail.MailException;

public interface SMTPMailServer {
    void send(Email email) throws MailException;
}
