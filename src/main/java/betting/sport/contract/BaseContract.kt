/*
 * Marker interface with no members.
 */
package betting.sport.contract

interface BaseContract
