/*
 * Two constants for a player view type; the enum has no fields or methods.
 */
package com.zenberix.livecore.wrapper.impl;

enum LPXStreamPlayerViewType {
    VIEW_TYPE_SPLIT,
    VIEW_TYPE_FULL;
}
