/*
 * Base subtype whose only addition is exposing a single ResultType.
 */
package status;

import model.ResultType;
import core.Base;

public interface ResultHolder extends Base {

    ResultType getResult();

}
