package com.zensalor.microfinance.api.utils;

import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang.time.DateUtils;

/**
 * Date arithmetic of loans.
 */
public class DateUtil {

    private static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * The term of a loan taken today: from today 00:00 to the end of the day MoneyUtils.CYCLE - 1
     * days later.
     */
    public static LoanRangeDate getLoanRange() {
        Date start = DateUtils.truncate(new Date(), Calendar.DATE);
        Date end = new Date(DateUtils.addDays(start, MoneyUtils.CYCLE).getTime() - 1000);
        return new LoanRangeDate(start, end);
    }

    /**
     * Calendar days from the day of from to the day of to; negative when to is earlier.
     */
    public static int dateDifferent(Date from, Date to) {
        long start = DateUtils.truncate(from, Calendar.DATE).getTime();
        long end = DateUtils.truncate(to, Calendar.DATE).getTime();
        return (int) Math.round((end - start) / (double) DAY);
    }

    /**
     * The calendar days between the two dates, whichever is first.
     */
    public static int absDateDifferent(Date from, Date to) {
        return Math.abs(dateDifferent(from, to));
    }

    public static class LoanRangeDate {
        private final Date startDate;
        private final Date endDate;

        public LoanRangeDate(Date startDate, Date endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
        }

        public Date getStartDate() {
            return startDate;
        }

        public Date getEndDate() {
            return endDate;
        }
    }
}
