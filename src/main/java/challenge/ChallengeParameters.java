/*
 * Mutable holder for the two transaction IDs passed to a challenge.
 */
package challenge;

public final class ChallengeParameters {
   public String acsTransactionId;
   public String threeDsServerTransactionId;
}
