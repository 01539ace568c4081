// Working stand-in of the host's SMTP mail server, printing and recording each mail, for the example and the tests.
package host;

import com.atlassian.mail.Email;
import com.atlassian.mail.server.SMTPMailServer;
import java.util.ArrayList;
import java.util.List;

public class PrintingMailServer implements SMTPMailServer {
    private final List<Email> sentEmails = new ArrayList<>();

    @Override
    public void send(Email email) {
        System.out.println("[mail server] To: " + email.getTo());
        System.out.println("[mail server] Subject: " + email.getSubject());
        System.out.println("[mail server] Body: " + email.getBody());
        sentEmails.add(email);
    }

    public List<Email> getSentEmails() {
        return List.copyOf(sentEmails);
    }
}
