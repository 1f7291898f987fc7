/*
 * Stand-in for the NewPipe extractor library: the language and country of the results
 * (the local catalogue has one language, so they are not used).
 */
package org.schabi.newpipe.extractor.localization;

public class Localization {

    public Localization(String languageCode, String countryCode) {
    }
}
