// Stand-in for the host's Atlassian Audit API (com.atlassian.audit.entity.AuditAttribute): only the members the plugin calls.
package com.atlassian.audit.entity;

public final class AuditAttribute {
    private final String nameI18nKey;
    private final String value;

    private AuditAttribute(String nameI18nKey, String value) {
        this.nameI18nKey = nameI18nKey;
        this.value = value;
    }

    public static Builder fromI18nKeys(String nameI18nKey, String value) {
        return new Builder(new AuditAttribute(nameI18nKey, value));
    }

    public String getNameI18nKey() {
        return nameI18nKey;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return nameI18nKey + "=" + value;
    }

    public static final class Builder {
        private final AuditAttribute attribute;

        private Builder(AuditAttribute attribute) {
            this.attribute = attribute;
        }

        public AuditAttribute build() {
            return attribute;
        }
    }
}
