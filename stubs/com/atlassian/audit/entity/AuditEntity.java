// Stand-in for the host's Atlassian Audit API (com.atlassian.audit.entity.AuditEntity): only the members the plugin calls.
package com.atlassian.audit.entity;

import java.util.List;

public final class AuditEntity {
    private final List<ChangedValue> changedValues;
    private final List<AuditAttribute> extraAttributes;
    private final List<AuditResource> affectedObjects;

    public AuditEntity(List<ChangedValue> changedValues, List<AuditAttribute> extraAttributes,
            List<AuditResource> affectedObjects) {
        this.changedValues = changedValues;
        this.extraAttributes = extraAttributes;
        this.affectedObjects = affectedObjects;
    }

    public List<ChangedValue> getChangedValues() {
        return changedValues;
    }

    public List<AuditAttribute> getExtraAttributes() {
        return extraAttributes;
    }

    public List<AuditResource> getAffectedObjects() {
        return affectedObjects;
    }

    @Override
    public String toString() {
        return "AuditEntity{changedValues=" + changedValues + ", extraAttributes=" + extraAttributes
                + ", affectedObjects=" + affectedObjects + "}";
    }
}
