package com.meltezo.base.sdk.ad.model;

import json.JsonParser2;

/**
 * Base of the data objects that are stored as text and read back with Gson: toString gives their
 * JSON.
 */
public class BaseEntity {

    @Override
    public String toString() {
        return JsonParser2.toJson(this);
    }
}
