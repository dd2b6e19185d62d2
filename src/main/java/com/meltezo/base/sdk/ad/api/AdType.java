package com.meltezo.base.sdk.ad.api;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks an int that holds an ad source type code (for example 1083; longer codes carry extra
 * trailing digits).
 */
@Retention(RetentionPolicy.SOURCE)
public @interface AdType {
}
