// Stand-in for the host's Atlassian Audit API (com.atlassian.audit.entity.ChangedValue): only the members the plugin calls.
package com.atlassian.audit.entity;

public final class ChangedValue {
    private final String i18nKey;
    private final String from;
    private final String to;

    public ChangedValue(String i18nKey, String from, String to) {
        this.i18nKey = i18nKey;
        this.from = from;
        this.to = to;
    }

    public String getI18nKey() {
        return i18nKey;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    @Override
    public String toString() {
        return "ChangedValue{i18nKey=" + i18nKey + ", from=" + from + ", to=" + to + "}";
    }
}
