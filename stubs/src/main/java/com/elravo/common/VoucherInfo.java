// Stand-in for the Noah ad SDK (not served by any registry): a voucher's info, handed through as is.
package com.elravo.common;

public class VoucherInfo {
}
