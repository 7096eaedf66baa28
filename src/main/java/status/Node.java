/*
 * Getter-only Base subtype describing a named item together with related items and results, a
 * status, a duration and a list of events.
 */
package status;

import androidx.appcompat.app.e0_2;

import model.PeerRole;
import model.ResultType;
import core.Base;

import java.util.ArrayList;

public interface Node extends Base {

    PeerRole getRoot();

    ArrayList getChildren();

    ResultType getResult();

    String getName();

    ResultType getParent();

    e0_2 getStatus();

    long getDuration();

    ArrayList getEvents();
}
