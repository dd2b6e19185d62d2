/*
 * Declares one hook that builds an Android view for an ad product.
 */
package com.elravo.sdk.service;

import android.content.Context;
import android.view.View;

import com.elravo.sdk.business.ad.AdnProduct;

public interface ViewFactory {
     View createView(Context context, AdnProduct adnProduct);
}
