/*
 * Converts a raw ArrayList into a ListResult; each implementation defines the mapping.
 */
package app.mapping;

import java.util.ArrayList;

import results.ListResult;

public interface ListResultMapper {
    ListResult map(ArrayList list);
}
