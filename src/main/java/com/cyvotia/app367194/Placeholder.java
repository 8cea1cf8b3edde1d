/*
 * Declares an empty final class with only a public no-argument constructor.
 */
package com.cyvotia.app367194;

public final class Placeholder {

    public Placeholder() {

    }

}
