/*
 * Contract that extends BaseContract without adding any members.
 */
package betting.sport.contract

interface MarketContract : BaseContract
