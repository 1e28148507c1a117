/*
 * Contract type with a nested contract type; neither adds members.
 */
package betting.sport.contract

interface ExtendedMarketContract : Contract {
    interface NestedMarketContract : Contract
}
