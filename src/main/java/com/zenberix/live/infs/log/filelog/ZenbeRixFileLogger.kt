/*
 * Declares a class that has no fields, methods or behaviour.
 */
package com.zenberix.live.infs.log.filelog

class ZenbeRixFileLogger {

}
