package General;

import java.util.Date;
import java.util.TimeZone;

/**
 * Utility class for converting dates between java and .net
 */
public class DateTimeUtils {
     // in the .NET world this represents the same time as
    // new DateTime (1970,1,1,0,0,0,DateTimeKind.Utc).Ticks
    private static final long TICKS_AT_EPOCH = 621355968000000000l;
    // there are 10000 .NET "Ticks" in a millisecond
    private static final long TICKS_PER_MILLISECOND = 10000;
    /**
     * Captured once at class load, so a later daylight-saving or default zone change is not
     * reflected.
     */
    private static long TIME_ZONE_CORRECTION=TimeZone.getDefault().getOffset(new Date().getTime());

    public static long toDotNetTicks(Date javaDate) {
        // Epoch 0 with a zero offset gives exactly TICKS_AT_EPOCH.
        return (javaDate.getTime()+TIME_ZONE_CORRECTION) * TICKS_PER_MILLISECOND + TICKS_AT_EPOCH;
    }

    public static Date toJavaDate(long dotNetTicks) {
        return new Date((dotNetTicks - TICKS_AT_EPOCH) / TICKS_PER_MILLISECOND-TIME_ZONE_CORRECTION);
    }
}
