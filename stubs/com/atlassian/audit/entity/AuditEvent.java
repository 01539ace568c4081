// Stand-in for the host's Atlassian Audit API (com.atlassian.audit.entity.AuditEvent): only the members the plugin calls.
package com.atlassian.audit.entity;

import java.util.Collection;
import java.util.List;

public final class AuditEvent {
    private final AuditType type;
    private final List<AuditAttribute> extraAttributes;

    private AuditEvent(AuditType type, List<AuditAttribute> extraAttributes) {
        this.type = type;
        this.extraAttributes = extraAttributes;
    }

    public static Builder builder(AuditType type) {
        return new Builder(type);
    }

    public AuditType getType() {
        return type;
    }

    public List<AuditAttribute> getExtraAttributes() {
        return extraAttributes;
    }

    @Override
    public String toString() {
        return "AuditEvent{type=" + type + ", extraAttributes=" + extraAttributes + "}";
    }

    public static final class Builder {
        private final AuditType type;
        private List<AuditAttribute> extraAttributes = List.of();

        private Builder(AuditType type) {
            this.type = type;
        }

        public Builder extraAttributes(Collection<AuditAttribute> attributes) {
            this.extraAttributes = List.copyOf(attributes);
            return this;
        }

        public AuditEvent build() {
            return new AuditEvent(type, extraAttributes);
        }
    }
}
