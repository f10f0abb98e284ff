/*
 * Adds subscribed columns to the application's shared subscribedColumns list. getInstance builds a
 * new helper on each call, and the helper holds nothing but the application.
 */
package com.galvovex.product.util;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;

/** Subscribes the reader to columns. */
public class ColumnSubscribeHelper {
    private ReaderApplication app;

    private ColumnSubscribeHelper(ReaderApplication app) {
        this.app = app;
    }

    public static ColumnSubscribeHelper getInstance(ReaderApplication app) {
        return new ColumnSubscribeHelper(app);
    }

    /** Records the subscription in app.subscribedColumns, once a column. */
    public void subscribe(int columnId) {
        // A linear scan by id keeps the list free of duplicates, so subscribing to column 5 twice
        // leaves one entry.
        for (Column column : app.subscribedColumns) {
            if (column.getColumnId() == columnId) {
                return;
            }
        }
        // The new entry holds only the id and the flag 1; its name and other fields stay null or
        // 0.
        Column column = new Column();
        column.columnId = columnId;
        column.setIsSubscribe(1);
        app.subscribedColumns.add(column);
    }
}
