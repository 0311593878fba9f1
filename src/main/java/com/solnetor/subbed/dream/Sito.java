package com.solnetor.subbed.dream;

/**
 * The site's address, read from the system property "sito" so that a run can point the app at
 * another server.
 */
final class Sito {
    static String indirizzo() {
        return System.getProperty("sito", "https://www.solnetor.tv");
    }
}
