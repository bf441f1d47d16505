/*
 * Holds two eagerly created singletons, DateTimeUtils.instance and DateFormat.Companion.instance.
 * Their private constructors block further instances, and neither type has state or behavior.
 */
package com.ixrovel;

public final class DateTimeUtils {
    public static final DateTimeUtils instance = new DateTimeUtils();

    private DateTimeUtils() {
        super();
    }

    public interface DateFormat {
        public static final class Companion{
            public static final Companion instance = new Companion();
            private Companion(){
                super();
            }
        };

    }
}
