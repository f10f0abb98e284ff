package com.galvovex.product.util;

/** What the list's caller hands to the rows that it shows. */
public interface ListCallback {
}
