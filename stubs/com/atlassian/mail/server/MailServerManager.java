// Stand-in for the host's Atlassian Mail API (com.atlassian.mail.server.MailServerManager): only the members the plugin calls.
package com.atlassian.mail.server;

public interface MailServerManager {
    SMTPMailServer getDefaultSMTPMailServer();
}
