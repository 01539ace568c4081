// Stand-in for the host's Atlassian Scheduler Caesium (com.atlassian.scheduler.caesium.cron.parser.CronExpressionParser): a real check handed on to Quartz.
package com.atlassian.scheduler.caesium.cron.parser;

import com.atlassian.scheduler.cron.CronSyntaxException;
import java.text.ParseException;
import org.quartz.CronExpression;

public final class CronExpressionParser {
    private CronExpressionParser() {
    }

    public static void parse(String cronExpression) throws CronSyntaxException {
        try {
            new CronExpression(cronExpression);
        } catch (ParseException | IllegalArgumentException e) {
            throw new CronSyntaxException("Invalid cron expression: " + cronExpression, e);
        }
    }
}
