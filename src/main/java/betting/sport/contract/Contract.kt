/*
 * Marker interface with no members.
 */
package betting.sport.contract

interface Contract
