/*
 * Holds field lists and a request body for a challenge request. A static helper registers field
 * names in an EntryStore under a namespace.
 */
package challenge;

import java.util.ArrayList;
import java.util.List;

import app.state.Messages;

public final class ChallengeRequestData {
   public List requiredFields;
   public List optionalFields;
   public List ignoredFields;
   public ArrayList fieldOrder;
   public String requestBody;
   public final List fieldSource;

   /**
    * Keeps the given list as the fixed field source; the other fields start null and are assigned
    * directly.
    */
   public ChallengeRequestData(List list) {
      this.fieldSource = list;
   }

   /**
    * A null list adds nothing and null names are skipped, so put never throws here. Each name is
    * stored with a null value and replaces any entry with the same name in that namespace.
    */
   public static void addEntries(EntryStore entryStore, String namespace, List values) {
      if (values != null) {
         for (String name : (List<String>) values) {
            if (name != null) {
               entryStore.put(namespace, name, null);
            }
         }
      }
   }

   public static final String encodedFieldNameG = Messages.decode("", 60, 6, 16);
   public static final String encodedFieldNameH = Messages.decode("", 66, 5, 20);
   public static final String encodedFieldNameI = Messages.decode("", 71, 16, 114);
   public static final String encodedFieldNameJ = Messages.decode("", 87, 24, 26);
   public static final String encodedFieldNameK = Messages.decode("", 111, 13, 100);
   public static final String encodedFieldNameL = Messages.decode("", 124, 12, 57);
   public static final String encodedFieldNameM = Messages.decode("", 136, 12, 43);
   public static final String encodedFieldNameN = Messages.decode("", 148, 18, 102);
   public static final String encodedFieldNameO = Messages.decode("", 166, 14, 96);
}
