package com.galvovex.product.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class DateFormatUtils {

    /** The server's yyyy-MM-dd HH:mm:ss as MM-dd HH:mm; text it can't read comes back as it is. */
    public static String formatPublishTime(String publishTime) {
        if (publishTime == null) {
            return null;
        }
        try {
            return new SimpleDateFormat("MM-dd HH:mm").format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(publishTime));
        } catch (ParseException e) {
            return publishTime;
        }
    }
}
