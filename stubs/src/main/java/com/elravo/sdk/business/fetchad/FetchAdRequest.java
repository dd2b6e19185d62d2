// Stand-in for the Noah ad SDK (not served by any registry): the request a product was fetched by, handed through as is.
package com.elravo.sdk.business.fetchad;

public class FetchAdRequest {
}
