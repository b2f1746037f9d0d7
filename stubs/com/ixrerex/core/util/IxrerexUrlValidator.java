/*
 * Stand-in for part of the ID-scanning SDK (com.ixrerex), outside code that no registry serves:
 * written from this project's callers, with the members they call.
 */
package com.ixrerex.core.util;

import org.apache.commons.validator.routines.UrlValidator;

/** URL validation, handed on to Apache Commons Validator. */
public class IxrerexUrlValidator {
    private final UrlValidator validator;

    public IxrerexUrlValidator(String[] schemes, boolean allowAllSchemes, boolean allow2Slashes, boolean noFragments, boolean allowLocalUrls) {
        long options = (allowAllSchemes ? UrlValidator.ALLOW_ALL_SCHEMES : 0)
                | (allow2Slashes ? UrlValidator.ALLOW_2_SLASHES : 0)
                | (noFragments ? UrlValidator.NO_FRAGMENTS : 0)
                | (allowLocalUrls ? UrlValidator.ALLOW_LOCAL_URLS : 0);
        validator = new UrlValidator(schemes, options);
    }

    public boolean isValid(String url) {
        return validator.isValid(url);
    }
}
