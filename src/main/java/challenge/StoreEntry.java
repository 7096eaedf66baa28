/*
 * Immutable entry for EntryStore, ordered by namespace and then by name, with the value left out
 * of comparisons.
 */
package challenge;

public final class StoreEntry implements Comparable {
   public final String namespace;
   public final String name;
   public final String value;

   public StoreEntry(String namespace, String name, String value) {
      this.namespace = namespace;
      this.name = name;
      this.value = value;
   }

   // Orders by namespace (null first), then by name ignoring case.
   public final int compareEntries(StoreEntry that) {
      String aNamespace = this.namespace;
      int n;
      if (aNamespace == null) {
         if (that.namespace != null) {
            return -1;
         }
         n = 0;
      } else {
         String bNamespace = that.namespace;
         if (bNamespace == null) {
            return 1;
         }
         // Namespaces compare case-sensitively, unlike names.
         n = aNamespace.compareTo(bNamespace);
      }
      if (n == 0) {
         // A null name would throw here, which is why EntryStore rejects null names before
         // comparing.
         return this.name.compareToIgnoreCase(that.name);
      }
      return n;
   }

   @Override
   public final int compareTo(Object that) {
      // An argument that is not a StoreEntry throws ClassCastException.
      return this.compareEntries((StoreEntry) that);
   }
}
