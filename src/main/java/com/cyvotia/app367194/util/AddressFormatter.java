/*
 * Joins the parts of an Android Address into one space-separated line.
 */
package com.cyvotia.app367194.util;

import android.location.Address;

public final class AddressFormatter {

    /**
     * Appends the feature name, then every address line from index 0 through
     * getMaxAddressLineIndex inclusive, then locality, admin area and country. Any part that is
     * null, blank or the text "null" is skipped. The final trim drops the trailing space, and with
     * no usable parts the result is empty. getMaxAddressLineIndex gives -1 when there are no
     * lines, so the loop then does not run.
     */
    public static final String formatAddress(Address address) {
        StringBuilder sb = new StringBuilder();
        if (!(StringUtils.isNullOrLiteralNull(address.getFeatureName()))) {
            sb.append(address.getFeatureName()).append(" ");
        }
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            if (!StringUtils.isNullOrLiteralNull(address.getAddressLine(i))) {
                sb.append(address.getAddressLine(i)).append(" ");
            }
        }
        if (!StringUtils.isNullOrLiteralNull(address.getLocality())) {
            sb.append(address.getLocality()).append(" ");
        }
        if (!StringUtils.isNullOrLiteralNull(address.getAdminArea())) {
            sb.append(address.getAdminArea()).append(" ");
        }
        if (!StringUtils.isNullOrLiteralNull(address.getCountryName())) {
            sb.append(address.getCountryName()).append(" ");
        }
        return sb.toString().trim();
    }
}
