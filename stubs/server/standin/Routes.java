package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * One part of the server stand-in: the HTTP routes and socket methods of one group of screens.
 * ServerStandIn asks each part in turn for what its own core does not answer.
 */
interface Routes {

    /** The reply to a request on one of this part's routes, or null when the route is not this part's. */
    MockResponse http(RecordedRequest request, String route);

    /** The result of a socket request on one of this part's methods, or null when it is not this part's. */
    default JsonElement socket(ServerStandIn.Subscriptions socket, String method, JsonArray params) {
        return null;
    }

    /** A socket subscribed to a topic that the core does not push (asset, order, position, ...). */
    default void subscribed(ServerStandIn.Subscriptions socket, String topic) {
    }

    /** Runs after every price step (every 2 s), e.g. to fill orders that the new prices reach. */
    default void tick() {
    }
}
