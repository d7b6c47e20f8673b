/*
 * Package-private class with no members or behavior.
 */
package com.ixtavan.dov.media;

class OFPPlayer {
}
