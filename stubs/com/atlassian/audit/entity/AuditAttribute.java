// Stand-in for the host's Atlassian Audit API (com.atlassian.audit.entity.AuditAttribute): only the members the plugin calls.
package com.atlassian.audit.entity;

import java.util.Objects;

public final class AuditAttribute {
    private final String nameI18nKey;
    private final String value;

    private AuditAttribute(String nameI18nKey, String value) {
        this.nameI18nKey = nameI18nKey;
        this.value = value;
    }

    public static Builder fromI18nKeys(String nameI18nKey, String value) {
        return new Builder(nameI18nKey, value);
    }

    public String getNameI18nKey() {
        return nameI18nKey;
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AuditAttribute)) {
            return false;
        }
        AuditAttribute other = (AuditAttribute) o;
        return Objects.equals(nameI18nKey, other.nameI18nKey) && Objects.equals(value, other.value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(nameI18nKey, value);
    }

    @Override
    public String toString() {
        return nameI18nKey + "=" + value;
    }

    public static final class Builder {
        private final String nameI18nKey;
        private final String value;

        private Builder(String nameI18nKey, String value) {
            this.nameI18nKey = nameI18nKey;
            this.value = value;
        }

        public AuditAttribute build() {
            return new AuditAttribute(nameI18nKey, value);
        }
    }
}
