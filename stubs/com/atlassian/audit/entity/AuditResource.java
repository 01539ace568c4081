// Stand-in for the host's Atlassian Audit API (com.atlassian.audit.entity.AuditResource): only the members the plugin calls.
package com.atlassian.audit.entity;

public final class AuditResource {
    private final String name;
    private final String type;

    public AuditResource(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        return "AuditResource{name=" + name + ", type=" + type + "}";
    }
}
