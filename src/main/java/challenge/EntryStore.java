/*
 * Keeps name/value entries in a sorted set, grouped by namespace, where names match
 * case-insensitively within a namespace. put replaces entries, the two listing methods filter by
 * namespace, and getValue reads only the null namespace.
 */
package challenge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeSet;

import app.state.Messages;
import pe.ValidationException;

public final class EntryStore {
   public final TreeSet entries = new TreeSet<>();

   public final void put(String requestedNamespace, String name, String value) {
      StoreEntry entry = new StoreEntry(requestedNamespace, name, value);
      if (name == null) {
         throw new ValidationException(Messages.decode("", 0, 20, 99));
      }
      // TreeSet.add keeps an existing equal element, so the old entry is removed first. Values are
      // not compared, so putting "Id"=1 and then "id"=2 leaves the single entry "id"=2.
      TreeSet entries = this.entries;
      entries.remove(entry);
      entries.add(entry);
   }

   /**
    * Namespace match is exact, and null matches only null; the HashMap drops the sorted order.
    */
   public final HashMap getValueMap(String requestedNamespace) {
      HashMap map = new HashMap<>();
      for (StoreEntry entry : (TreeSet<StoreEntry>) this.entries) {
         String entryNamespace = entry.namespace;
         if (entryNamespace == null && requestedNamespace == null
               || requestedNamespace != null && requestedNamespace.equals(entryNamespace)) {
            map.put(entry.name, entry.value);
         }
      }
      return map;
   }

   /**
    * Names come out in set order, sorted case-insensitively.
    */
   public final ArrayList getNames(String requestedNamespace) {
      ArrayList names = new ArrayList<>();
      for (StoreEntry entry : (TreeSet<StoreEntry>) this.entries) {
         String entryNamespace = entry.namespace;
         if (entryNamespace == null && requestedNamespace == null
               || requestedNamespace != null && requestedNamespace.equals(entryNamespace)) {
            names.add(entry.name);
         }
      }
      return names;
   }

   public final synchronized String getValue(String name) {
      StoreEntry wrapper = new StoreEntry(null, name, "");
      if (name == null) {
         throw new ValidationException(Messages.decode("", 20, 20, 47));
      } else {
         // ceiling returns the smallest entry not below the probe. A comparison of zero means the
         // same name in the null namespace; otherwise the name is absent and "" is returned.
         StoreEntry high = (StoreEntry) entries.ceiling(wrapper);
         if (high != null && high.compareEntries(wrapper) == 0) {
            return high.value;
         }
      }
      return "";
   }
}
