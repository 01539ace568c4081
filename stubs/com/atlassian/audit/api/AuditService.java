// Stand-in for the host's Atlassian Audit API (com.atlassian.audit.api.AuditService): only the members the plugin calls.
package com.atlassian.audit.api;

import com.atlassian.audit.entity.AuditEvent;

public interface AuditService {
    void audit(AuditEvent event);
}
