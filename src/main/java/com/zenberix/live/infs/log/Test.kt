/*
 * Declares an empty class that has no members or behaviour.
 */
package com.zenberix.live.infs.log

class   Test {
}
